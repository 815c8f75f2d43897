/*
 * Sets up a white-titled main-color bar whose back icon reports to the activity. A tap on the
 * logout row hands the activity to MyCommonUtil.logout, which holds all logout behaviour.
 */
package com.drabetec.app.activitys;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.utils.common.MyCommonUtil;
import com.drabetec.app.views.TitleBarView;

/**
 * Settings screen: a single logout row.
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setTitleText("设置");
    }

    /**
     * Nothing to load; the screen is built fully by the layout and initView.
     */
    @Override
    protected void initData() {
    }

    /**
     * ButterKnife attaches this click handler during the bind call in BaseActivity.onCreate.
     */
    @OnClick(R.id.ll_logout)
    public void onViewClicked(View view) {
        MyCommonUtil.logout(mActivity);
    }
}
