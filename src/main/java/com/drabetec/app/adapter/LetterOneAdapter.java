/*
 * Builds a letter index of acupoints. Each LettersQueryData row shows its name as a heading and
 * holds a nested four-column grid fed by a new LetterTwoAdapter, containing the list entries whose
 * first letter equals that heading. Tapping a cell opens WebViewActivity with the entry's URL and
 * its cleaned name as the title.
 */
package com.drabetec.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabetec.app.R;
import com.drabetec.app.activitys.WebViewActivity;
import com.drabetec.app.entities.ClassifyRightData;
import com.drabetec.app.entities.LettersQueryData;
import com.drabetec.app.utils.ScreenUtil;
import com.drabetec.app.views.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LetterOneAdapter extends BaseQuickAdapter<LettersQueryData, BaseViewHolder> {
    /**
     * Reassigned on each tap to the Intent that opens the tapped entry.
     */
    public Intent intent;

    private Gson gson = new Gson();
    private Activity activity;

    public LetterOneAdapter(Activity activity) {
        super(R.layout.item);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LettersQueryData bean) {
        baseViewHolder.setText(R.id.catalog, bean.getName());
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recycleView);
        //调整RecyclerView的排列方向
        LetterTwoAdapter adapter = new LetterTwoAdapter(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        int spacing = ScreenUtil.dip2px(mContext, 10);
        // The tag marks a RecyclerView that already carries the spacing decoration, so a recycled
        // row does not get a second one that would widen the gaps.
        if (recyclerView.getTag(R.id.recycleView) == null) {
            recyclerView.setTag(R.id.recycleView, Boolean.TRUE);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacing, true));
        }
        //设置RecyclerView的适配器
        recyclerView.setAdapter(adapter);
        // Example: heading A with entries whose first letters are A, B, A keeps the first and
        // third, so the grid shows two cells.
        List<ClassifyRightData> list = new ArrayList<ClassifyRightData>();
        for (int i = 0; i < bean.getList().size(); i++) {
            if (bean.getName().equals(bean.getList().get(i).getFirstLetter())) {
                list.add(bean.getList().get(i));
            }
        }
        adapter.setNewData(list);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the filtered list, the same list passed to setNewData, so it
                // matches the tapped cell.
                String simple = list.get(position).getName().replaceAll("[a-zA-Z]","");
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", list.get(position).getUrl());
                intent.putExtra("title", simple+"穴");
                activity.startActivity(intent);
            }
        });
    }
}
