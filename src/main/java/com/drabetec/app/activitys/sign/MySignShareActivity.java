/*
 * Shows the sign-in share page; its only action is the title bar's back icon, which closes the
 * activity, and initView and initData do nothing.
 */
package com.drabetec.app.activitys.sign;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;

/**
 * @Description:签到分享
 */
public class MySignShareActivity extends BaseActivity {

    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.title_iv_left)
    ImageView title_iv_left;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_sign_share;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.title_iv_left})
    public void onViewClicked(View view) {
        // Only the back icon is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            //返回
            case R.id.title_iv_left:
                finish();
                break;
        }
    }
}
