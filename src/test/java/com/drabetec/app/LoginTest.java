/*
 * Robolectric tests of password login, SMS-code login, registration, setting a password and WeChat
 * login against the server that TestBackend.start() returns. Each test types into fields, clicks
 * through click(), which idles the main looper, and checks toasts, started intents and what
 * SharePreferenceHelperUtil has stored. SMS codes are read back from the server with lastCode
 * after the screen's own code button has requested them. A LoginActivity left open gets its phone
 * and password fields filled by the register, set-password and bind screens once they succeed.
 */
package com.drabetec.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetec.app.activitys.MainActivity;
import com.drabetec.app.activitys.login.BindPhoneNumberActivity;
import com.drabetec.app.activitys.login.LoginActivity;
import com.drabetec.app.activitys.login.RegisterActivity;
import com.drabetec.app.activitys.login.SetAccountPwdActivity;
import com.drabetec.app.entities.UserInfoData;
import com.drabetec.app.utils.rxbus.RxBus;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.app.views.dialog.CustomDialogHomeWarn;
import com.drabetec.app.wxapi.WXEntryActivity;
import com.drabetec.stub.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept so getCode can read the code the server last sent to a phone.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    /**
     * setText fills the field directly; no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Idles after the click: ButterKnife drops a second click in the same looper turn. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The toast read is the latest one shown, so it can be an older toast when the click showed
     * none.
     */
    private static String toast() throws InterruptedException {
        TestBackend.waitFor(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
    }

    /** Gets an SMS code through the screen's own button; the countdown starts. */
    private String getCode(Activity a, String phone) throws InterruptedException {
        type(a, R.id.edt_phone, phone);
        click(a, R.id.tv_code);
        TextView tv = a.findViewById(R.id.tv_code);
        TestBackend.waitFor(() -> tv.getText().toString().endsWith("秒后重试"));
        assertFalse(tv.isEnabled());
        assertEquals("我们已发送一条验证短信到您的手机,请注意查收", ShadowToast.getTextOfLatestToast());
        return server.lastCode(phone);
    }

    /**
     * The response is handed to onResp directly, as the WeChat SDK would deliver it; the activity
     * is returned so callers can check whether it finished.
     */
    private static WXEntryActivity sendWxAuth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        wx.onResp(resp);
        return wx;
    }

    /**
     * Subscribes to the "USER_INFO" bus topic to capture the user posted after login; the finally
     * block unregisters so the subscription does not reach later tests.
     */
    @Test
    public void passwordLoginStoresTokenLoadsUserAndCloses() throws Exception {
        List<UserInfoData.DataBean> posted = new ArrayList<>();
        Observable<UserInfoData.DataBean> bus = RxBus.get().register("USER_INFO", UserInfoData.DataBean.class);
        bus.subscribe(posted::add);
        try {
            LoginActivity a = login();
            type(a, R.id.edt_phone, "13800000006");
            type(a, R.id.edt_pwd, "abc123");
            click(a, R.id.btn_login);
            TestBackend.waitFor(() -> !posted.isEmpty());
            assertTrue(a.isFinishing());
            assertFalse(SharePreferenceHelperUtil.getToken().isEmpty());
            assertEquals("6", SharePreferenceHelperUtil.getUserId());
            assertEquals("13800000006", posted.get(0).getUsername());
            assertEquals("新朋友", SharePreferenceHelperUtil.getUser().getNickName());
            // A fresh login screen reloads the stored phone but not the password.
            LoginActivity next = login();
            assertEquals("13800000006", text(next, R.id.edt_phone));
            assertEquals("", text(next, R.id.edt_pwd));   // the password is neither stored nor reloaded
            assertNull(SharePreferenceHelperUtil.getLoginInfo().getPwd());
        } finally {
            RxBus.get().unregister("USER_INFO", bus);
        }
    }

    /**
     * The mode toggle shows the code row, hides the password row and swaps the two button labels.
     */
    @Test
    public void codeLoginWithCountdown() throws Exception {
        LoginActivity a = login();
        click(a, R.id.tv_code_login);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_login_code).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_login_pwd).getVisibility());
        assertEquals("验证码登录", text(a, R.id.btn_login));
        assertEquals("密码登录", text(a, R.id.tv_code_login));
        String code = getCode(a, "13800000005");
        type(a, R.id.edt_code, code);
        click(a, R.id.btn_login);
        TestBackend.waitFor(() -> SharePreferenceHelperUtil.getUser() != null);
        assertTrue(a.isFinishing());
        assertEquals("5", SharePreferenceHelperUtil.getUser().getId());
    }

    /**
     * Checks run in order: phone, password rule, agreement tick, then the server. "1380000000" has
     * only ten digits, so it fails the phone check like an empty field.
     */
    @Test
    public void loginRefusesBadInputAndShowsServerFailures() throws Exception {
        LoginActivity a = login();
        click(a, R.id.btn_login);
        assertEquals("请输入正确的手机号码!", toast());
        type(a, R.id.edt_phone, "1380000000");
        click(a, R.id.btn_login);
        assertEquals("请输入正确的手机号码!", toast());
        type(a, R.id.edt_phone, "13800000002");
        click(a, R.id.btn_login);
        assertEquals("密码需为6-20位数字和字母组合", toast());
        type(a, R.id.edt_pwd, "abc999");
        // The agreement starts ticked: one click unticks it, the next ticks it again.
        click(a, R.id.imv_tick);
        click(a, R.id.btn_login);
        assertEquals("您未同意用户协议！!", toast());
        click(a, R.id.imv_tick);
        click(a, R.id.btn_login);
        TestBackend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // code mode
        click(a, R.id.tv_code_login);
        type(a, R.id.edt_phone, "");
        click(a, R.id.tv_code);
        assertEquals("手机号码格式不正确!", toast());
        click(a, R.id.btn_login);
        assertEquals("手机号码格式不正确!", toast());
        type(a, R.id.edt_phone, "13800000002");
        click(a, R.id.btn_login);
        assertEquals("验证码不能为空！", toast());
        type(a, R.id.edt_code, "12345x");
        click(a, R.id.btn_login);
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses a code for an unregistered number, so no countdown starts and the
        // button stays enabled; no token is stored.
        type(a, R.id.edt_phone, "13900130009");
        click(a, R.id.tv_code);
        TestBackend.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.findViewById(R.id.tv_code).isEnabled());
        assertFalse(a.isFinishing());
        assertTrue(SharePreferenceHelperUtil.getToken().isEmpty());
    }

    @Test
    public void registerFillsLoginForm() throws Exception {
        LoginActivity a = login();
        click(a, R.id.tv_help);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch the started intent, so the register screen is built from it.
        // The share code "1" later shows up as the logged-in user's pid.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        type(r, R.id.edt_code, getCode(r, "13900130001"));
        type(r, R.id.edt_pwd, "abc12345");
        type(r, R.id.edt_share_code, "1");
        click(r, R.id.btn_finish);
        TestBackend.waitFor(r::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("13900130001", text(a, R.id.edt_phone));
        assertEquals("abc12345", text(a, R.id.edt_pwd));
        click(a, R.id.btn_login);
        TestBackend.waitFor(() -> SharePreferenceHelperUtil.getUser() != null);
        assertEquals("1", SharePreferenceHelperUtil.getUser().getPid());
    }

    @Test
    public void registerRefusals() throws Exception {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        click(r, R.id.tv_code);
        assertEquals("手机号码格式不正确!", toast());
        type(r, R.id.edt_phone, "13800000001");
        click(r, R.id.tv_code);
        TestBackend.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(r, R.id.edt_phone, "13900130002");
        click(r, R.id.btn_finish);
        assertEquals("验证码不能为空！", toast());
        // "000000" passes the local check but the server rejects it; "abcdefg" has no digit, so it
        // fails the password rule.
        type(r, R.id.edt_code, "000000");
        type(r, R.id.edt_pwd, "abcdefg");
        click(r, R.id.btn_finish);
        assertEquals("密码需为6-20位数字和字母组合", toast());
        type(r, R.id.edt_pwd, "abc12345");
        click(r, R.id.imv_tick);
        click(r, R.id.btn_finish);
        assertEquals("您未同意用户协议！!", toast());
        click(r, R.id.imv_tick);
        click(r, R.id.btn_finish);
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(r.isFinishing());
    }

    @Test
    public void setAccountPwdFillsLoginForm() throws Exception {
        LoginActivity a = login();
        Intent intent = new Intent().putExtra("phone", "13900130004");
        // The phone comes only from the intent extra; this screen's password rule is 6 to 18
        // characters, not 6 to 20.
        SetAccountPwdActivity s = Robolectric.buildActivity(SetAccountPwdActivity.class, intent).setup().get();
        click(s, R.id.btn_login);
        assertEquals("密码需为6-18位数字和字母组合", toast());
        type(s, R.id.edt_pwd, "pwd4321");
        type(s, R.id.edt_pwd_again, "pwd1234");
        click(s, R.id.btn_login);
        assertEquals("两次输入的密码不一致", toast());
        type(s, R.id.edt_pwd_again, "pwd4321");
        click(s, R.id.btn_login);
        TestBackend.waitFor(s::isFinishing);
        assertEquals("密码设置成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("13900130004", text(a, R.id.edt_phone));
        assertEquals("pwd4321", text(a, R.id.edt_pwd));
        click(a, R.id.btn_login);
        TestBackend.waitFor(a::isFinishing);
    }

    @Test
    public void weChatLoginOfBoundUser() throws Exception {
        LoginActivity a = login();
        // With no WeChat app in the sandbox the button shows only a toast. A cancelled auth
        // changes nothing; a denied one finishes the entry activity and leaves the login screen
        // open.
        click(a, R.id.btn_wx);
        assertEquals("您还未安装微信", toast());
        sendWxAuth(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(sendWxAuth(BaseResp.ErrCode.ERR_AUTH_DENIED, null).isFinishing());
        TestBackend.waitFor(() -> true);
        assertFalse(a.isFinishing());
        // An OK response stores the auth code; the server knows this account, so login completes
        // and the login screen finishes.
        sendWxAuth(BaseResp.ErrCode.ERR_OK, "wx-code-seed-1");
        assertEquals("wx-code-seed-1", SharePreferenceHelperUtil.getWxLoginCode());
        TestBackend.waitFor(() -> SharePreferenceHelperUtil.getUser() != null);
        assertTrue(a.isFinishing());
        assertEquals("13800000001", SharePreferenceHelperUtil.getUser().getUsername());
    }

    @Test
    public void weChatLoginOfUnboundUserBindsPhone() throws Exception {
        LoginActivity a = login();
        // This code maps to an account with no phone, so the app asks for binding and opens
        // BindPhoneNumberActivity with the openid and a non-empty access token.
        sendWxAuth(BaseResp.ErrCode.ERR_OK, "wx-code-new-1");
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(BindPhoneNumberActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getStringExtra("openid"));
        assertFalse(started.getStringExtra("accessToken").isEmpty());
        assertFalse(a.isFinishing());
        BindPhoneNumberActivity b = Robolectric.buildActivity(BindPhoneNumberActivity.class, started).setup().get();
        click(b, R.id.btn_login);
        assertEquals("手机号码格式不正确!", toast());
        String code = getCode(b, "13900130005");
        click(b, R.id.btn_login);
        assertEquals("验证码不能为空！", toast());
        type(b, R.id.edt_code, code);
        click(b, R.id.btn_login);
        assertEquals("密码需为6-20位数字和字母组合", toast());
        type(b, R.id.edt_pwd, "wx12345");
        click(b, R.id.btn_login);
        TestBackend.waitFor(b::isFinishing);
        assertEquals("手机号码绑定成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(SharePreferenceHelperUtil.getToken().isEmpty());
        // nothing stored by the bind: the home warn dialog's picture leads to login
        MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The warn dialog is posted a second after MainActivity starts; only that dialog's button
        // is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomDialogHomeWarn) {
                d.findViewById(R.id.btn_up).performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // The login screen opened at the start of this test got the bound phone and password.
        assertEquals("13900130005", text(a, R.id.edt_phone));
        assertEquals("wx12345", text(a, R.id.edt_pwd));
        // the same WeChat account now logs in directly
        LoginActivity again = login();
        sendWxAuth(BaseResp.ErrCode.ERR_OK, "wx-code-new-1");
        TestBackend.waitFor(() -> SharePreferenceHelperUtil.getUser() != null);
        assertTrue(again.isFinishing());
        assertEquals("13900130005", SharePreferenceHelperUtil.getUser().getUsername());
    }
}
