/*
 * Searches the bundled acupoint list for the text passed in as searchTxt and shows the matches in
 * a list whose rows open a web page. initView reads the query and sets up the adapter. initData
 * parses the asset on a background thread, filters it into mlist, then posts message 11 so the
 * handler hands mlist to the adapter. Entries whose name contains the query come before those
 * matched only through their zhuzhi text.
 */
package com.drabetec.app.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.AcupointSearchByNameListAdapter;
import com.drabetec.app.entities.ClassifyRightData;
import com.drabetec.app.utils.AssetsUtils;
import com.drabetec.app.utils.LoggerUtil;
import com.drabetec.app.views.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AcupointSearchByNameActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    AcupointSearchByNameListAdapter adapter;

    private List<ClassifyRightData> acupointList = new ArrayList<>();
    private List<ClassifyRightData> mlist = new ArrayList<>();
    private String name;

    /**
     * The handler is created as a field, so it is bound to the thread that builds the activity.
     * Message 11 is the only one acted on, and it means mlist is filled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 11) {
                adapter.setNewData(mlist);
                LoggerUtil.json(gson.toJson(mlist));
            }
        }
    };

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
        titleBar.setIvLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = getIntent().getStringExtra("searchTxt");

        initList();
    }

    private void initList() {
        adapter = new AcupointSearchByNameListAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Every ASCII letter is removed from the name before it is used as the page title,
                // so a name like "ab1" becomes "1".
                String  title =  mlist.get(position).getName().replaceAll("[a-zA-Z]","");
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", mlist.get(position).getUrl());
                intent.putExtra("title",title);
                startActivity(intent);
            }
        });
        adapter.setEmptyView(getNoDataView(R.mipmap.search_err, ""));
    }

    @Override
    protected void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String acupointJson = AssetsUtils.readText(mActivity, "acupoint.json");
                List<ClassifyRightData> list = gson.fromJson(acupointJson, new TypeToken<List<ClassifyRightData>>() {
                }.getType());
                // Entries are appended, so each call adds the asset list again on top of what
                // acupointList already holds.
                acupointList.addAll(list);
                for (int i = 0; i < acupointList.size(); i++) {
                    // Appending 穴 lets a query that includes that trailing character still match
                    // the bare acupoint name.
                    String nameWithSuffix = acupointList.get(i).getName()+"穴";
                    // 搜索功能
                    if (acupointList.get(i).getZhuzhi().contains(name) || nameWithSuffix.contains(name)) {
                        ClassifyRightData acupoint = acupointList.get(i);
                        // 简称 标题
                        if (acupointList.get(i).getName().contains(name)) {
                            // Name matches go to index 0 and other matches go to the end, so name
                            // matches come first in reverse scan order. For example, scanning A
                            // (zhuzhi only), then B and C (name) gives C, B, A.
                            if (mlist.size() > 0) {
                                mlist.add(0, acupoint);
                            } else {
                                mlist.add(mlist.size(), acupoint);
                            }
                        } else {
                            mlist.add(mlist.size(), acupoint);
                        }
                    }
                }
                // The result is signalled through the handler rather than applied here, which
                // keeps the adapter update on the handler's thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = 11;
                        handler.sendMessage(message);
                    }
                });
            }
        }).start();
    }


}
