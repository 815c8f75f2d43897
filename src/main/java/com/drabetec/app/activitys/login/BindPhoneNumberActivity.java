/*
 * Binds a phone number to an account whose openid and accessToken come from the launching intent,
 * using an SMS code, a password and an optional share code. Tapping tv_code checks the number and
 * asks ApiManager for a code. A success callback is routed through a Handler, which starts
 * SendVcode on tv_code. Tapping btn_login checks the fields in order and calls
 * ApiManager.bindPhone. On success, the phone and password are posted as JSON on the "LOGIN_INFO"
 * RxBus channel and the screen closes. The failure callbacks do nothing.
 */
package com.drabetec.app.activitys.login;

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
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.entities.LoginData;
import com.drabetec.app.entities.LoginInfo;
import com.drabetec.app.iviews.BindPhoneView;
import com.drabetec.app.iviews.GetCodeView;
import com.drabetec.app.utils.SendVcode;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.ValidateRegularUtils;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.utils.rxbus.RxBus;
import com.drabetec.app.views.TitleBarView;

public class BindPhoneNumberActivity extends BaseActivity implements GetCodeView, BindPhoneView {

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.edt_pwd)
    EditText edt_pwd;
    @BindView(R.id.imv_pwd)
    ImageView imv_pwd;
    @BindView(R.id.edt_share_code)
    EditText edt_share_code;
    /**
     * Toggled by imv_pwd. It starts false, which together with the null transformation set in
     * initView leaves the password readable; true masks it.
     */
    private boolean check_putaway;
    /**
     * Both are read from the launching intent in initView and passed unchanged to
     * ApiManager.bindPhone. Each is null if its extra was not supplied.
     */
    String openid, accessToken;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_number;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.GONE, View.GONE, R.color.transparent);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setTvRightNoRight();
        titleBar.setViewTitleVisibility(View.GONE);
        edt_pwd.setTransformationMethod(null);
        openid = getIntent().getStringExtra("openid");
        accessToken = getIntent().getStringExtra("accessToken");
    }

    @OnClick({R.id.tv_code, R.id.imv_pwd, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:

                String phone = edt_phone.getText().toString().trim();
                if (!ValidateRegularUtils.isMobile(phone)) {
                    ToastUtil.toastShort("手机号码格式不正确!");
                    break;
                }
                // Sends type "3"; the login screen sends "2" and registration sends "1". This
                // activity, as GetCodeView, receives the result.
                ApiManager.getCode(mActivity, phone, "3", this);
                break;
            case R.id.imv_pwd:
                check_putaway = !check_putaway;
                if (check_putaway) {
                    imv_pwd.setImageResource(R.drawable.yanjing2);
                    edt_pwd.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    imv_pwd.setImageResource(R.drawable.yanjing1);
                    edt_pwd.setTransformationMethod(null);
                }
                break;
            case R.id.btn_login:
                String mobile = edt_phone.getText().toString().trim();
                String code = edt_code.getText().toString().trim();
                String pwd = edt_pwd.getText().toString().trim();
                String share_code = edt_share_code.getText().toString().trim();

                // The checks run in this order. Each failure shows a toast and breaks out, so only
                // the first bad field is reported and no request is sent.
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
                ApiManager.bindPhone(mActivity,openid,mobile,pwd,code,accessToken,share_code,this);
                break;
        }
    }


    @Override
    public void showBindPhoneSuccess(LoginData data) {
        ToastUtil.toastShort("手机号码绑定成功，请重新登录！");
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setPwd(edt_pwd.getText().toString());
        loginInfo.setUserName(edt_phone.getText().toString());
        // Lets any "LOGIN_INFO" subscriber, such as the login screen, refill its fields with the
        // new phone and password before this screen closes.
        RxBus.get().post("LOGIN_INFO", gson.toJson(loginInfo));
        finish();
    }

    @Override
    public void getBindPhoneFailure() {

    }

    /**
     * Built with the thread that creates the activity, so SendVcode is started on that thread's
     * looper. Messages whose obj is not "OK" are ignored.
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
        // Posting a message instead of calling SendVcode directly makes the start run on the
        // handler's thread, whichever thread delivers this callback.
        Message msg = new Message();
        msg.obj = "OK";
        handler.sendMessage(msg);
    }

    @Override
    public void getGetCodeFailure() {

    }
}
