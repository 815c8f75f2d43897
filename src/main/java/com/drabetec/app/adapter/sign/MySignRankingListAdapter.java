/*
 * Binds ranking rows from R.layout.item_my_sign_ranking. The rank shown comes from the row's
 * adapter position rather than from the String item, so list order is rank order. The first three
 * positions show a medal image and hide the number; later rows hide the image and show the number.
 */
package com.drabetec.app.adapter.sign;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetec.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 排行列表
 */
public class MySignRankingListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Activity activity;

    public MySignRankingListAdapter(Activity activity) {
        super(R.layout.item_my_sign_ranking);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        LinearLayout ll = helper.getView(R.id.ll_bg);
        ImageView imv = helper.getView(R.id.imv_ranking);
        TextView tv = helper.getView(R.id.tv_ranking);
        // Each branch sets the image and number visibility both ways, since a recycled holder may
        // come from a row of the other kind.
        if (helper.getAdapterPosition() == 0) {
            imv.setImageResource(R.drawable.jin);
            imv.setVisibility(View.VISIBLE);
            imv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
        } else if (helper.getAdapterPosition() == 1) {
            imv.setImageResource(R.drawable.yin);
            imv.setVisibility(View.VISIBLE);
            ll.setBackgroundResource(R.color.white);
            tv.setVisibility(View.GONE);
        } else if (helper.getAdapterPosition() == 2) {
            imv.setImageResource(R.drawable.tong);
            imv.setVisibility(View.VISIBLE);
            ll.setBackgroundResource(R.color.white);
            tv.setVisibility(View.GONE);
        } else {
            // Rows from the fourth on show only the number text.
            imv.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            ll.setBackgroundResource(R.color.white);

        }
        // The number is one-based, so position 3 shows 4; it is written on every row, even when
        // the text is hidden for the top three.
        tv.setText((helper.getAdapterPosition() + 1) + "");
    }
}
