/*
 * Shows the daily sign-in page: a white-on-main-color title bar, three progress rings set to fixed
 * values, and buttons that either open the other sign-in pages or show a dialog. The rule dialog
 * and the ad dialog are created on first use and kept in fields, so later taps reuse the same
 * instance.
 */
package com.drabetec.app.activitys.sign;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.views.RoundProgressBar;
import com.drabetec.app.views.TitleBarView;
import com.drabetec.app.views.dialog.CustomDialogSign;
import com.drabetec.app.views.dialog.CustomDialogSignRule;

/**
 * @Description:我的-每日签到
 */
public class MyDailyAttendanceActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.round_pbr_1)
    RoundProgressBar round_pbr_1;
    @BindView(R.id.round_pbr_2)
    RoundProgressBar round_pbr_2;
    @BindView(R.id.round_pbr_3)
    RoundProgressBar round_pbr_3;

    private CustomDialogSignRule customDialogSignRule;
    private CustomDialogSign customDialogAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_daily_attendance;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setTitleText("每日签到");

        // The ring values are constants here, and initData loads nothing, so they do not change
        // while the page is open.
        round_pbr_1.setProgress(75);
        round_pbr_2.setProgress(25);
        round_pbr_3.setProgress(12);
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.rl_share,R.id.btn_sign,R.id.btn_sign_rule,R.id.ll_sign_log,
            R.id.ll_all_ranking, R.id.ll_commodity_exchange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //签到分享
            case R.id.rl_share:
                startActivity(MySignShareActivity.class);
                break;
            //签到
            case R.id.btn_sign:
                showAdDialog();//签到广告
                break;
            case R.id.btn_sign_rule:
                // Built on the first tap and reused after that. show is called on every tap
                // without checking whether the dialog is already showing.
                if (customDialogSignRule == null)
                    customDialogSignRule = new CustomDialogSignRule(mActivity);
                customDialogSignRule.show();
                break;
            //签到日志
            case R.id.ll_sign_log:
                startActivity(MySignLogActivity.class);
                break;
            //总排行
            case R.id.ll_all_ranking:
                startActivity(MySignRankingActivity.class);
                break;
            //商品兑换
            case R.id.ll_commodity_exchange:
                startActivity(MySignCommodityExchangeActivity.class);
                break;
        }
    }

    //弹出签到广告
    private void showAdDialog() {
        // The ad dialog is also built only once. The click listener passed to it has an empty
        // body.
        if (customDialogAd == null) {
            customDialogAd = new CustomDialogSign(mActivity, R.style.dialog_style_transparent, "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        // Because of the isShowing check, tapping the sign button again while the dialog is up
        // does not call show a second time.
        if (!customDialogAd.isShowing()) {
            customDialogAd.show();
        }
    }
}
