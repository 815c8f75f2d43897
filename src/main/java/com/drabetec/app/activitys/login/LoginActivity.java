/*
 * Runs the sign-in screen, which offers password login, SMS-code login and WeChat login. The
 * login_type flag picks which form is shown and which ApiManager call btn_login makes, after the
 * phone, the password or code, and the agreement tick are checked. WeChat login sends an SDK auth
 * request, then waits for a broadcast carrying the result before it calls ApiManager.weiXinlogin.
 * Each of the three success callbacks sets loginType and then calls the shared loginSuccess, which
 * stores the session and closes the screen. The RxBus "LOGIN_INFO" subscription and the broadcast
 * receiver are set up during initialisation and released in onDestroy.
 */
package com.drabetec.app.activitys.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.WebViewActivity;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.entities.LoginData;
import com.drabetec.app.entities.LoginInfo;
import com.drabetec.app.iviews.CodeLoginView;
import com.drabetec.app.iviews.GetCodeView;
import com.drabetec.app.iviews.LoginView;
import com.drabetec.app.iviews.WeiXinLoginView;
import com.drabetec.app.utils.SendVcode;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.ValidateRegularUtils;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.utils.rxbus.RxBus;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.app.views.CustomTextView;
import com.drabetec.app.views.TitleBarView;
import com.drabetec.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class LoginActivity extends BaseActivity implements GetCodeView, LoginView, WeiXinLoginView, CodeLoginView {

    @BindView(R.id.imv_tick)
    ImageView imv_tick;
    /**
     * Agreement tick state. It starts true, so the box counts as ticked until imv_tick is tapped.
     * The password and code branches refuse to send while it is false.
     */
    private boolean mIsAgree = true;

    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.edt_pwd)
    EditText edt_pwd;
    @BindView(R.id.imv_display_pwd)
    ImageView imv_display_pwd;
    @BindView(R.id.btn_login)
    CustomTextView btn_login;
    @BindView(R.id.tv_code_login)
    TextView tv_code_login;
    @BindView(R.id.ll_login_code)
    LinearLayout ll_login_code;
    @BindView(R.id.ll_login_pwd)
    LinearLayout ll_login_pwd;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.edt_code)
    EditText edt_code;

    /**
     * Flipped on each imv_display_pwd tap; true shows the password as plain text and false masks
     * it.
     */
    private boolean isDisplayPwd;
    /**
     * False selects password login and true selects SMS-code login. It is toggled by
     * tv_code_login, which also swaps the visible form and the button texts.
     */
    private boolean login_type;

    /**
     * Kept so onDestroy can unregister this same stream from the "LOGIN_INFO" channel.
     */
    private Observable<LoginInfo> loginInfoObservable;

    //微信登陆需要
    private IWXAPI api;
    /**
     * Limits each auth attempt to one WeChat login request: lognWeixing clears it, and the
     * receiver sets it just before calling the API.
     */
    private boolean isOnly;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.GONE, View.GONE, R.color.white);
        titleBar.setIvLeft(R.drawable.close_login);
        titleBar.setViewTitleVisibility(View.GONE);
        titleBar.setIvLeftOnclick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
         //微信登陆
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The SDK instance is registered with the app id before lognWeixing uses it to send the
        // auth request.
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Receives the WXEntryActivity.ACTION_NAME broadcast carrying the auth result. The
        // receiver is unregistered in onDestroy, so these two calls must stay paired.
        IntentFilter weiPayIntentFilter = new IntentFilter(WXEntryActivity.ACTION_NAME);
        registerReceiver(weiPayReceiver, weiPayIntentFilter);
       
    }

    @Override
    protected void initData() {
        // Copies phone and password posted by the registration or phone-binding screens into the
        // fields. Stream errors go to errorAction.
        loginInfoObservable = RxBus.get().register("LOGIN_INFO", LoginInfo.class);
        loginInfoObservable.subscribe(new Consumer<LoginInfo>() {
            @Override
            public void accept(LoginInfo loginInfo) throws Exception {
                edt_phone.setText(loginInfo.getUserName());
                edt_pwd.setText(loginInfo.getPwd());
            }
        }, errorAction);
        // Prefills the phone saved by an earlier password or code login, if there was one.
        if (SharePreferenceHelperUtil.getLoginInfo() != null) {
            LoginInfo loginInfo = SharePreferenceHelperUtil.getLoginInfo();
            edt_phone.setText(loginInfo.getUserName());
        }

       
    }

    @Override
    public void onDestroy() {
        // Releases the bus subscription and the receiver registered during setup, so neither keeps
        // referring to this finished activity.
        super.onDestroy();
        unregisterRxBus();
        unregisterReceiver(weiPayReceiver);
    }

    private void unregisterRxBus() {
        RxBus.get().unregister("LOGIN_INFO", loginInfoObservable);
    }

    @OnClick({R.id.tv_help, R.id.btn_login, R.id.tv_user_agreement, R.id.imv_display_pwd, R.id.tv_code_login, R.id.btn_wx, R.id.imv_tick, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_tick:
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
                // Sends type "2"; the bind screen sends "3" and registration sends "1".
                ApiManager.getCode(mActivity, phone, "2", this);
                break;
            case R.id.btn_login:
                // Example: after one tap on tv_code_login, login_type is true. This branch then
                // checks phone and code and calls codeLogin, whose success arrives in
                // showCodeLoginSuccess.
                if (login_type) {
                    String mobile = edt_phone.getText().toString().trim();
                    String code = edt_code.getText().toString().trim();
                    if (!ValidateRegularUtils.isMobile(mobile)) {
                        ToastUtil.toastShort("手机号码格式不正确!");
                        break;
                    }
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.toastShort("验证码不能为空！");
                        break;
                    }
                    if (!mIsAgree) {
                        ToastUtil.toastShort("您未同意用户协议！!");
                        break;
                    }
                    ApiManager.codeLogin(mActivity, mobile, code, this);

                } else {
                    // Password branch: the first failed check shows a toast and sends nothing.
                    // Success arrives in showLoginSuccess.
                    String mobile = edt_phone.getText().toString().trim();
                    String pwd = edt_pwd.getText().toString().trim();
                    if (!ValidateRegularUtils.isMobile(mobile)) {
                        ToastUtil.toastShort("请输入正确的手机号码!");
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
                    ApiManager.login(mActivity, mobile, pwd, this);
                }
                break;
            case R.id.tv_user_agreement:
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "http://app.example/agreement/us0c83jn");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.imv_display_pwd:
                isDisplayPwd = !isDisplayPwd;
                if (isDisplayPwd) {
                    edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation resets the text display, so the cursor is moved
                    // back to the end of the input.
                    edt_pwd.setSelection(edt_pwd.getText().length());
                    imv_display_pwd.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.yanjing2));
                } else {
                    imv_display_pwd.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.yanjing1));
                    edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_pwd.setSelection(edt_pwd.getText().length());
                }
                break;
            case R.id.tv_code_login:
                login_type = !login_type;
                if (login_type) {
                    ll_login_pwd.setVisibility(View.GONE);
                    ll_login_code.setVisibility(View.VISIBLE);
                    btn_login.setText("验证码登录");
                    tv_code_login.setText("密码登录");
                } else {
                    ll_login_pwd.setVisibility(View.VISIBLE);
                    ll_login_code.setVisibility(View.GONE);
                    btn_login.setText("立即登录");
                    tv_code_login.setText("验证码登录");
                }
                break;
            case R.id.tv_help:
                // The tv_help view opens RegisterActivity.
                startActivity(RegisterActivity.class);
                break;
            case R.id.btn_wx:
                lognWeixing();
                break;
        }
    }
    /**
     * Records which login succeeded: 1 for SMS code, 2 for password, 3 for WeChat. The matching
     * success callback sets it just before loginSuccess reads it.
     */
    private int loginType = 0;

    @Override
    public void showLoginSuccess(LoginData data) {
        loginType = 2;
        loginSuccess(data);
    }

    /**
     * Shared by all three success callbacks. It saves the token and the user id, starts
     * ApiManager.getUserInfo after both are stored, and then closes the screen in every case.
     */
    private void loginSuccess(LoginData data) {
        //保存登录token
        SharePreferenceHelperUtil.saveToken(data.getData().getAccessToken());
        //用户id
        SharePreferenceHelperUtil.saveUserId(data.getData().getId());
        //获取用户信息
        ApiManager.getUserInfo(mActivity);

        // Example: code login (1) or password login (2) saves the typed phone for prefill next
        // time, while WeChat login (3) skips this step.
        if (loginType == 1 || loginType == 2){
            // Only the phone is kept for the next login; the password is neither stored nor reloaded.
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setUserName(edt_phone.getText().toString());
            SharePreferenceHelperUtil.saveLoginInfo(gson.toJson(loginInfo));
        }
        finish();

    }

    @Override
    public void getLoginFailure() {

    }


    /***
     * 微信登陆
     */
    private void lognWeixing() {
        // Without the WeChat app installed, only a toast is shown and no auth request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Cleared so the next successful auth broadcast can trigger at most one API login.
            isOnly = false;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    private BroadcastReceiver weiPayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                // -10 is the fallback when the extra is missing, so such a broadcast fails the
                // ERR_OK check and is ignored.
                int code = intent.getIntExtra("code", -10);//0：正确回调
                if (code == BaseResp.ErrCode.ERR_OK) {
                    // Proceeds only if a WeChat login code is stored and no request has been sent
                    // since lognWeixing. Because isOnly is set before the call, repeated
                    // broadcasts do nothing.
                    if (!TextUtils.isEmpty(SharePreferenceHelperUtil.getWxLoginCode())) {
                        if (!isOnly) {
                            isOnly = true;
                            ApiManager.weiXinlogin(mActivity, SharePreferenceHelperUtil.getWxLoginCode(), LoginActivity.this);
                        }
                    }
                }
            }
        }

    };

    /**
     * Starts SendVcode on tv_code when showGetCodeSuccess posts "OK". The work runs on the
     * handler's own thread, not on the thread that delivered the callback.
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

    @Override
    public void showWXLoginSuccess(LoginData data) {
        // WeChat success uses loginType 3, so loginSuccess stores the session but saves no phone.
        loginType = 3;
        loginSuccess(data);
    }

    @Override
    public void getWXLoginFailure() {

    }

    @Override
    public void showCodeLoginSuccess(LoginData data) {
        loginType = 1;
        loginSuccess(data);
    }

    @Override
    public void getCodeFailure() {

    }
}
