/*
 * Renders the rows of a left category column, colouring each row by its ischeck flag and showing
 * its name with ASCII letters removed. The checked flag lives on the data item, so convert only
 * reads it; highlighting a different row means changing the flags and binding again.
 */
package com.drabetec.app.adapter;

import android.app.Activity;
import android.graphics.Color;

import com.drabetec.app.R;
import com.drabetec.app.entities.ClassifyLeftData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClassifyLeftAdapter  extends BaseQuickAdapter<ClassifyLeftData, BaseViewHolder> {

    private Activity activity;
    public ClassifyLeftAdapter(Activity activity) {
        super(R.layout.item_main_left);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassifyLeftData bean) {
        String simple = bean.getName().replaceAll("[a-zA-Z]","");
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // other state's colours.
        if (bean.ischeck()) {
            baseViewHolder.convertView.setBackgroundColor(activity.getResources().getColor(R.color.main_color));
            baseViewHolder.setTextColor(R.id.item_main_left_type, Color.parseColor("#ffffff"));
        } else {
            baseViewHolder.convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
            baseViewHolder.setTextColor(R.id.item_main_left_type, Color.parseColor("#B26B33"));
        }
        baseViewHolder.setText(R.id.item_main_left_type, simple);
    }
}
