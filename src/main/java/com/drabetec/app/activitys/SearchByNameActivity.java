/*
 * Filters the disease list bundled in the app's assets by the search text on a background thread,
 * then hands the result to the adapter on the UI thread. Name hits come first, in file order, and
 * symptom hits follow them. The click handler and the adapter share the mlist reference, so a row
 * position indexes the same entry the user sees.
 */
package com.drabetec.app.activitys;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.SearchByNameListAdapter;
import com.drabetec.app.entities.DiseaseData;
import com.drabetec.app.utils.AssetsUtils;
import com.drabetec.app.views.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the bundled disease list for the "searchTxt" extra (name hits first, then symptom
 * hits) and opens the chosen entry in WebViewActivity.
 */
public class SearchByNameActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    SearchByNameListAdapter adapter;

    /**
     * Replaced as a whole on the UI thread, never changed in place, so item clicks always index
     * the list the adapter was given.
     */
    private List<DiseaseData> mlist = new ArrayList<>();
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_by_name_list;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleText("搜索结果");
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setIvLeftOnclickListener(mActivity);
        // Read here because BaseActivity runs initView before initData, so the search thread below
        // sees it already set.
        name = getIntent().getStringExtra("searchTxt");

        adapter = new SearchByNameListAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", mlist.get(position).getUrl());
                intent.putExtra("title", mlist.get(position).getName());
                startActivity(intent);
            }
        });
        // Shown while the result list is empty.
        adapter.setEmptyView(getNoDataView(R.mipmap.search_err, ""));
    }

    @Override
    protected void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The JSON parsing below stays off the UI thread.
                String json = AssetsUtils.readText(mActivity, "disease.json");
                List<DiseaseData> list = gson.fromJson(json, new TypeToken<List<DiseaseData>>() {
                }.getType());
                final List<DiseaseData> found = new ArrayList<>();
                int nameHits = 0;
                // An entry matching both name and zhuzhi counts once, as a name hit.
                for (DiseaseData d : list) {
                    if (d.getName() != null && d.getName().contains(name)) {
                        // Inserting at nameHits keeps name hits in file order ahead of the
                        // appended symptom hits: for A (symptom), B (name), C (name) the list goes
                        // [A], [B, A], [B, C, A].
                        found.add(nameHits++, d);
                    } else if (d.getZhuzhi() != null && d.getZhuzhi().contains(name)) {
                        found.add(d);
                    }
                }
                // The adapter and mlist may only be touched on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mlist = found;
                        adapter.setNewData(mlist);
                    }
                });
            }
        }).start();
    }
}
