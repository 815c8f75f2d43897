/*
 * Sets up the title bar, then fills the list with five blank rows whose content comes from the row
 * layout. Every row opens the same detail screen.
 */
package com.drabetec.app.activitys.sign;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.sign.MySignCommodityExchangeListAdapter;
import com.drabetec.app.views.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @Description: 商品兑换. Static rows, like the rest of the sign pages; a row opens the goods detail.
 */
public class MySignCommodityExchangeActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_sign_commodity_exchange;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setTitleText("商品兑换");
    }

    @Override
    protected void initData() {
        MySignCommodityExchangeListAdapter adapter = new MySignCommodityExchangeListAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The position is not passed, so each row leads to the same detail screen.
                startActivity(MySignCommodityExchangeInfoActivity.class);
            }
        });
        // Collections.nCopies returns an unmodifiable list, so it is copied into an ArrayList
        // before reaching the adapter.
        adapter.setNewData(new ArrayList<>(Collections.nCopies(5, "")));
    }
}
