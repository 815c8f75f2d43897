/*
 * Lets a user set a new password for the phone number passed in the launching intent, with a
 * repeat entry and an optional share code. The button handler checks the input locally and hands
 * the request to ApiManager, passing this activity as the RegisterView callback. On success the
 * phone and password are posted as JSON on the RxBus tag LOGIN_INFO and the page closes. Two eye
 * icons each switch one field between plain and masked text.
 */
package com.drabetec.app.activitys.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.entities.LoginInfo;
import com.drabetec.app.iviews.RegisterView;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.ValidateRegularUtils;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.utils.rxbus.RxBus;
import com.drabetec.app.views.TitleBarView;

/**
 * @Description: 设置密码页
 */
public class SetAccountPwdActivity extends BaseActivity implements RegisterView{

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.edt_pwd)
    EditText edt_pwd;
    @BindView(R.id.edt_pwd_again)
    EditText edt_pwd_again;
    @BindView(R.id.edt_share_code)
    EditText edt_share_code;
    @BindView(R.id.imv_display_account)
    ImageView imv_display_account;
    @BindView(R.id.imv_display_pwd)
    ImageView imv_display_pwd;
    /**
     * Eye-toggle state: isDisplayPwd drives the first password field and isDisplayPwd_again drives
     * the repeat field. Both start false, which matches the masked text set in initView.
     */
    private boolean isDisplayPwd_username,isDisplayPwd,isDisplayPwd_again;
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_account_pwd;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.GONE, View.GONE, R.color.transparent);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setTvRightNoRight();
        titleBar.setViewTitleVisibility(View.GONE);

        // Both fields start hidden, as the eye flags (false) and icons say; the first tap on either
        // icon shows the text.
        edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        edt_pwd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // getStringExtra yields null when the launcher passed no phone. The value is sent as it is
        // in the request and is reused as the user name on success.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initData() {
    }


    @OnClick({R.id.btn_login,R.id.imv_display_pwd,R.id.imv_display_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The new password is trimmed, so leading and trailing spaces never reach the
                // check or the request.
                String pwd = edt_pwd.getText().toString().trim();
                String pwd_again = edt_pwd_again.getText().toString().trim();
                String share_code = edt_share_code.getText().toString().trim();

                // The checks run in order and stop at the first failure: the format check first,
                // then equality with the repeat. So a mismatched pair of invalid passwords shows
                // only the format message. The share code is never checked and may be empty.
                if (!ValidateRegularUtils.checkPassword(pwd)) {
                    ToastUtil.toastShort("密码需为6-18位数字和字母组合");
                } else if (!pwd.equals(pwd_again)) {
                    ToastUtil.toastShort("两次输入的密码不一致");
                } else {
                    // The result of the request comes back through this class's RegisterView
                    // methods, because this is passed as the callback.
                    ApiManager.setPwd(mActivity,phone, pwd, share_code,2, this);
                }
                break;
            // Despite its id, this icon controls the repeat field, while imv_display_account
            // controls the first one.
            case R.id.imv_display_pwd:
                isDisplayPwd_again = !isDisplayPwd_again;
                if (isDisplayPwd_again){
                    edt_pwd_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so the selection is
                    // put back at the end of the text.
                    edt_pwd_again.setSelection(edt_pwd_again.getText().length());
                    imv_display_pwd.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.yanjing2));
                }else {
                    imv_display_pwd.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.yanjing1));
                    edt_pwd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_pwd_again.setSelection(edt_pwd_again.getText().length());
                }
                break;
            // Same toggle as above for the first password field: true shows plain text with the
            // open-eye icon, and false masks it again.
            case R.id.imv_display_account:
                isDisplayPwd = !isDisplayPwd;
                if (isDisplayPwd){
                    edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edt_pwd.setSelection(edt_pwd.getText().length());
                    imv_display_account.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.yanjing2));
                }else {
                    imv_display_account.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.yanjing1));
                    edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_pwd.setSelection(edt_pwd.getText().length());
                }
                break;
        }
    }

    @Override
    public void showRegisterSuccess() {
        ToastUtil.toastShort("密码设置成功，请重新登录！");
        //传值到登录
        LoginInfo loginInfo = new LoginInfo();
        // The password posted here is trimmed, as the value that was sent.
        loginInfo.setPwd(edt_pwd.getText().toString().trim());
        loginInfo.setUserName(phone);
        // The JSON payload carries the phone as the user name plus the trimmed password. It is
        // posted before finish, for any subscriber listening on LOGIN_INFO.
        RxBus.get().post("LOGIN_INFO",gson.toJson(loginInfo));
        finish();
    }

    /**
     * Nothing here reacts to a failed request, and the entered values stay in place for another
     * attempt.
     */
    @Override
    public void getRegisterFailure() {

    }
}
