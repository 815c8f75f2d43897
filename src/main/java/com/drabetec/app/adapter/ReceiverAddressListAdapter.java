/*
 * Binds saved receiver addresses, starting from the list handed to the constructor, to rows of
 * R.layout.item_receiver_address_list. Each row shows the name, a masked phone and the full
 * address, and shows the default badge only for the default entry. Two child views are registered
 * so that taps on them reach the adapter's child-click listener.
 */
package com.drabetec.app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.drabetec.app.R;
import com.drabetec.app.entities.ReceiverAddressListData;
import com.drabetec.app.utils.Utils;
import com.drabetec.app.views.CustomTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 地址列表
 */
public class ReceiverAddressListAdapter extends BaseQuickAdapter<ReceiverAddressListData, BaseViewHolder> {


    private Activity activity;

    public ReceiverAddressListAdapter(Activity activity, List<ReceiverAddressListData> mData) {
        super(R.layout.item_receiver_address_list, mData);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ReceiverAddressListData listBean) {
        CustomTextView ctv = baseViewHolder.getView(R.id.ctv_set_default);
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        // Registering here routes taps on these views to the adapter's OnItemChildClickListener,
        // together with the view and the row position.
        baseViewHolder.addOnClickListener(R.id.imv_compile);//编辑
        baseViewHolder.addOnClickListener(R.id.ll_1);
        // Visibility is set in both branches because a recycled row may still show the badge from
        // an earlier default address.
        if (listBean.isIsDefault()) {
            ctv.setVisibility(View.VISIBLE);
        } else {
            ctv.setVisibility(View.GONE);
        }

        baseViewHolder.setText(R.id.tv_name, listBean.getUserName());
        baseViewHolder.setText(R.id.tv_phone, Utils.hidePhone(listBean.getPhone()));
        // The area and street parts are joined with no separator between them.
        baseViewHolder.setText(R.id.tv_adress, listBean.getAreaFullName() + listBean.getAddress());


        // getUserName() must not be null here. A short name gets the layout's 15sp back, as a
        // recycled row may have been shrunk.
        if(listBean.getUserName().length()>6)
            tv_name.setTextSize(12f);
        else
            tv_name.setTextSize(15f);
    }
}
