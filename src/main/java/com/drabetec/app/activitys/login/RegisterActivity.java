/*
 * Registers an account with a phone number, an SMS code, a password and an optional share code,
 * and requires the agreement box to stay ticked. Tapping tv_code checks the number and asks
 * ApiManager for a code; on success a Handler starts SendVcode on tv_code. Tapping btn_finish
 * checks the fields in order and calls ApiManager.register. On success, the phone and password are
 * posted as JSON on the "LOGIN_INFO" RxBus channel, which the login screen subscribes to, and the
 * screen closes. The failure callbacks do nothing.
 */
package com.drabetec.app.activitys.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.WebViewActivity;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.entities.LoginInfo;
import com.drabetec.app.iviews.GetCodeView;
import com.drabetec.app.iviews.RegisterView;
import com.drabetec.app.utils.SendVcode;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.ValidateRegularUtils;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.utils.rxbus.RxBus;
import com.drabetec.app.views.TitleBarView;

public class RegisterActivity extends BaseActivity implements RegisterView, GetCodeView {

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.imv_tick)
    ImageView imv_tick;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.edt_pwd)
    EditText edt_pwd;
    @BindView(R.id.edt_share_code)
    EditText edt_share_code;
    @BindView(R.id.imv_pwd)
    ImageView imv_pwd;
    @BindView(R.id.tv_code)
    TextView tv_code;

    /**
     * mIsAgree starts true, so the box counts as ticked. check_putaway starts false, which
     * together with the null transformation from initView leaves the password readable until
     * imv_pwd is tapped.
     */
    private boolean mIsAgree = true, check_putaway;
    private String key;

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.GONE, View.GONE, R.color.transparent);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setTvRightNoRight();
        titleBar.setViewTitleVisibility(View.GONE);
        edt_pwd.setTransformationMethod(null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.imv_tick, R.id.tv_code, R.id.imv_pwd, R.id.btn_finish, R.id.tv_user_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_tick:
                // Each tap flips the agreement flag and swaps the tick image to match. btn_finish
                // checks this flag last.
                if (mIsAgree) {
                    mIsAgree = false;
                    imv_tick.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.no_tick));
                } else {
                    mIsAgree = true;
                    imv_tick.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.tick));
                }
                break;
            case R.id.tv_code:
                String phone = edt_phone.getText().toString().trim();
                if (!ValidateRegularUtils.isMobile(phone)) {
                    ToastUtil.toastShort("手机号码格式不正确!");
                    break;
                }
                // Sends type "1", where the login screen sends "2" and the bind screen sends "3".
                ApiManager.getCode(mActivity, phone, "1", this);
                break;
            case R.id.imv_pwd:
                check_putaway = !check_putaway;
                // An odd number of taps masks the password and an even number shows it again as
                // plain text.
                if (check_putaway) {
                    imv_pwd.setImageResource(R.drawable.yanjing2);
                    edt_pwd.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    imv_pwd.setImageResource(R.drawable.yanjing1);
                    edt_pwd.setTransformationMethod(null);
                }
                break;
            case R.id.btn_finish:
                String mobile = edt_phone.getText().toString().trim();
                String code = edt_code.getText().toString().trim();
                String pwd = edt_pwd.getText().toString().trim();
                String share_code = edt_share_code.getText().toString().trim();

                // Each check shows a toast and breaks out on failure, so only the first problem is
                // reported and nothing is sent. The agreement tick is checked last, after the
                // phone, code and password.
                if (!ValidateRegularUtils.isMobile(mobile)) {
                    ToastUtil.toastShort("手机号码格式不正确!");
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.toastShort("验证码不能为空！");
                    break;
                }
                if (!ValidateRegularUtils.checkPassword(pwd)) {
                    ToastUtil.toastShort("密码需为6-20位数字和字母组合");
                    break;
                }
                if (!mIsAgree) {
                    ToastUtil.toastShort("您未同意用户协议！!");
                    break;
                }
                // The result arrives in showRegisterSuccess or getRegisterFailure through this
                // RegisterView.
                ApiManager.register(mActivity, mobile, pwd, code, share_code, 1, this);
                break;
            case R.id.tv_user_agreement:
                // Opens the agreement page in WebViewActivity, passing its address and title as
                // extras.
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "http://app.example/agreement/us0c83jn");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showRegisterSuccess() {
        ToastUtil.toastShort("注册成功！");
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setPwd(edt_pwd.getText().toString());
        loginInfo.setUserName(edt_phone.getText().toString());
        // Posting before finish lets a "LOGIN_INFO" subscriber, such as the login screen, fill in
        // the new phone and password straight away.
        RxBus.get().post("LOGIN_INFO", gson.toJson(loginInfo));
        finish();
    }

    @Override
    public void getRegisterFailure() {

    }

    /**
     * Starts SendVcode on tv_code when showGetCodeSuccess posts "OK". It runs on the thread that
     * created the activity, and messages with any other obj are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj != null && msg.obj.equals("OK")) {
                new SendVcode(mActivity, tv_code).execute();
            }
        }
    };

    @Override
    public void showGetCodeSuccess() {
        Message msg = new Message();
        msg.obj = "OK";
        handler.sendMessage(msg);
    }

    @Override
    public void getGetCodeFailure() {

    }
}
