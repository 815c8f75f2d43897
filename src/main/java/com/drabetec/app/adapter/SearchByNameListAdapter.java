/*
 * Binds disease search results to rows of R.layout.item_search_by_name_list, showing each entry's
 * name as the title and its getZhuzhi() text after a fixed label.
 */
package com.drabetec.app.adapter;

import android.app.Activity;

import com.drabetec.app.R;
import com.drabetec.app.entities.DiseaseData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 按名称搜索病症列表
 */
public class SearchByNameListAdapter extends BaseQuickAdapter<DiseaseData, BaseViewHolder> {

    Activity activity;

    public SearchByNameListAdapter(Activity activity) {
        super(R.layout.item_search_by_name_list);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DiseaseData item) {

        helper.setText(R.id.tv_title,item.getName());
        // A null getZhuzhi() is concatenated as the text null after the label.
        helper.setText(R.id.tv_size,"病症："+item.getZhuzhi());
    }
}
