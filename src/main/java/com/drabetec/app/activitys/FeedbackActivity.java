/*
 * Collects feedback text and a contact entry, requires both to be non-empty after trimming, and
 * submits them through ApiManager.feedBack. The screen closes only when the call reports success.
 */
package com.drabetec.app.activitys;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.views.TitleBarView;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_contact)
    EditText etContact;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setTitleText("意见反馈");

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btn_updata)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_updata:
                String content = etContent.getText().toString().trim();
                String contact = etContact.getText().toString().trim();

                // The checks run in order, so an empty content field is reported before the
                // contact field is looked at; either one stops the submit.
                if ("".equals(content)) {
                    ToastUtil.toastShort("请输入您要反馈的问题。");
                    return;
                }
                if ("".equals(contact)) {
                    ToastUtil.toastShort("请输入您联系方式。");
                    return;
                }
                // On success the user gets a toast and the activity finishes. onFailed does
                // nothing, so the typed input stays in place for another attempt.
                ApiManager.feedBack(mActivity, content, contact, new ApiManager.ModifySuccessfullyListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.toastShort("提交成功，我们将第一时间联系您!");
                        finish();
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;
        }
    }
}
