/*
 * Supplies sign-in log rows from R.layout.item_my_sign_log for String items; since convert sets no
 * views, every row appears as the layout inflates it and the item values are not shown.
 */
package com.drabetec.app.adapter.sign;

import android.app.Activity;

import com.drabetec.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 签到记录列表
 */
public class MySignLogListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private Activity activity;

    public MySignLogListAdapter(Activity activity) {
        super(R.layout.item_my_sign_log);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
