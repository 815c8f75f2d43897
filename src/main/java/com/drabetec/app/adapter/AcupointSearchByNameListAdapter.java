/*
 * Binds each ClassifyRightData to an item_acupoint_search_by_name_list row: the name with ASCII
 * letters stripped and 穴 appended as the title, plus the zhuzhi and location values behind fixed
 * labels.
 */
package com.drabetec.app.adapter;

import android.app.Activity;

import com.drabetec.app.R;
import com.drabetec.app.entities.ClassifyRightData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AcupointSearchByNameListAdapter extends BaseQuickAdapter<ClassifyRightData, BaseViewHolder> {

    Activity activity;

    public AcupointSearchByNameListAdapter( Activity activity) {
        super(R.layout.item_acupoint_search_by_name_list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyRightData item) {
        // Only a–z and A–Z are removed, so "Ab中" becomes "中" and the title reads "中穴"; digits and
        // other characters are kept.
        String simple = item.getName().replaceAll("[a-zA-Z]", "");
        helper.setText(R.id.tv_title,simple+"穴");
        helper.setText(R.id.tv_zhuzhi, "主治：" + item.getZhuzhi());
        helper.setText(R.id.tv_size, "位置：" + item.getLocation());
    }
}
