/*
 * Sets up the title bar, then fills the list with five blank rows whose content comes from the row
 * layout. Unlike the exchange page, the rows have no click handler.
 */
package com.drabetec.app.activitys.sign;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.sign.MySignLogListAdapter;
import com.drabetec.app.views.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @Description: 签到日志. Like the rest of the sign pages the rows are static layout content.
 */
public class MySignLogActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_sign_log;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setTitleText("签到日志");
    }

    @Override
    protected void initData() {
        MySignLogListAdapter adapter = new MySignLogListAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // Collections.nCopies returns an unmodifiable list, so it is copied into an ArrayList
        // before reaching the adapter.
        adapter.setNewData(new ArrayList<>(Collections.nCopies(5, "")));
    }
}
