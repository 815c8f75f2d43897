/*
 * Supplies exchange-record rows from R.layout.item_my_sign_commodity_exchange for a list of String
 * items; convert writes nothing into the row, so each row shows the layout exactly as inflated,
 * whatever its item.
 */
package com.drabetec.app.adapter.sign;

import android.app.Activity;

import com.drabetec.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 兑换记录列表
 */
public class MySignCommodityExchangeListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Activity activity;

    public MySignCommodityExchangeListAdapter(Activity activity) {
        super(R.layout.item_my_sign_commodity_exchange);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
