/*
 * Shows the about screen, which has a white title bar in the main colour with a back icon and its
 * title text, plus a label with the app's version name that is read when data loads.
 */
package com.drabetec.app.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.utils.Utils;
import com.drabetec.app.views.TitleBarView;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;

    @BindView(R.id.tv_version_name)
    TextView tvVersionName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleColor(R.color.white);
        // The activity itself handles clicks on the left icon.
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setTitleText("关于我们");
    }

    @Override
    protected void initData() {
        String versionName = Utils.getVersionName(this);
        // The version name gets a "V " prefix, so a version name x.y shows as V x.y.
        tvVersionName.setText("V "+versionName);
    }
}
