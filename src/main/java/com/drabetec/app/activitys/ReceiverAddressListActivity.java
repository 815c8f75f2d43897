/*
 * Lists receiver addresses and leads to AddReceiverAddressActivity for adding or editing them. The
 * flag extra picks the title: 1 for managing addresses, 2 for choosing a receiver. The adapter is
 * backed by the list field. initData shows either the list with its add button or an empty-state
 * panel, depending on how many entries the adapter holds. Pull-to-refresh only stops its
 * indicator.
 */
package com.drabetec.app.activitys;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.ReceiverAddressListAdapter;
import com.drabetec.app.entities.ReceiverAddressListData;
import com.drabetec.app.views.CustomTextView;
import com.drabetec.app.views.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReceiverAddressListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.btn_add_receiverAddress)
    CustomTextView btn_add_receiverAddress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    /**
     * Backing list handed to the adapter in initList.
     */
    List<ReceiverAddressListData> list = new ArrayList<>();
    ReceiverAddressListAdapter adapter;
    /**
     * Screen mode from the launching Intent. It is -1 when the extra is absent, and any value
     * other than 1 or 2 leaves the title text unset.
     */
    private int flag = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receiver_address_list;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        flag = getIntent().getIntExtra("flag",-1);
        if(flag == 1){
            titleBar.setTitleText("管理收货地址");
        }else if(flag == 2){
            titleBar.setTitleText("选择收货人");
        }
        swipeLayout.setOnRefreshListener(this);
        // 设置下拉圆圈上的颜色，蓝色、红色、橙色、绿色
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // initData reads the adapter, so it relies on initList having created it first.
        initList();
    }

    private void initList() {
        adapter = new ReceiverAddressListAdapter(mActivity,list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.imv_compile:
                        // The edit icon opens the editor with this row's address and flag 1. The
                        // add buttons below use flag 2 and pass no address.
                        intent = new Intent(mActivity, AddReceiverAddressActivity.class);
                        intent.putExtra("address",adapter.getData().get(position));
                        intent.putExtra("flag",1);
                        startActivity(intent);
                        break;
                    case R.id.ll_1:
                        if(flag ==2){
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // When the adapter is empty, the no-data panel is shown and both the list and the top add
        // button are hidden; otherwise the reverse.
        if(adapter.getData().size() == 0){
            ll_no_data.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            btn_add_receiverAddress.setVisibility(View.GONE);
        }else {
            ll_no_data.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            btn_add_receiverAddress.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded; the spinner is stopped at once.
        swipeLayout.setRefreshing(false);
    }

    @OnClick({R.id.btn_add_receiverAddress, R.id.btn_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both add buttons open the same editor with flag 2 and no address extra, so they
            // behave the same.
            case R.id.btn_add_receiverAddress:
                intent = new Intent(mActivity, AddReceiverAddressActivity.class);
                intent.putExtra("flag",2);
                startActivity(intent);
                break;
            case R.id.btn_add_address:
                intent = new Intent(mActivity, AddReceiverAddressActivity.class);
                intent.putExtra("flag",2);
                startActivity(intent);
                break;
        }
    }
}
