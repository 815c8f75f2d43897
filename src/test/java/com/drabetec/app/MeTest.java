/*
 * Tests the me tab and the screens it opens, such as login, profile editing, avatar upload,
 * feedback, about, settings logout, cache clearing and the messages page, against the stub
 * backend. Clicks go through a helper that idles the main looper, login goes through the real
 * LoginActivity with a seed user, and fetchUser re-reads the user through ApiManager.getUserInfo.
 * Because of that re-read, assertions check what the backend stored, not only what a screen shows.
 * Dialogs, popup windows and started intents are reached through Robolectric shadows.
 */
package com.drabetec.app;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetec.app.activitys.AboutUsActivity;
import com.drabetec.app.activitys.FeedbackActivity;
import com.drabetec.app.activitys.MainActivity;
import com.drabetec.app.activitys.MessagewebActivity;
import com.drabetec.app.activitys.MyShareActivity;
import com.drabetec.app.activitys.PersonalDataActivity;
import com.drabetec.app.activitys.ReceiverAddressListActivity;
import com.drabetec.app.activitys.SettingActivity;
import com.drabetec.app.activitys.WebViewActivity;
import com.drabetec.app.activitys.login.LoginActivity;
import com.drabetec.app.activitys.sign.MyDailyAttendanceActivity;
import com.drabetec.app.entities.UserInfoData;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.app.views.dialog.CustomDialogVersion;
import com.drabetec.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Kept for baseUrl, which the messages test compares against.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ButterKnife debounces clicks until the main looper runs, so idle after each. */
    private static void click(Object root, int id) {
        // The root may be an activity, a dialog or a plain view such as popup content; the idle
        // runs in finally, so the click debounce resets even if the click throws.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        try {
            v.performClick();
        } finally {
            idle();
        }
    }

    private static String text(Object root, int id) {
        // Accepts only Activity or Dialog roots; any other root fails the cast.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Takes the next started intent off the queue and returns its class name, its action for
        // an implicit intent such as the permission request, or null when nothing was started.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    /** The app's password login with the seed user; loginSuccess caches the user through getUserInfo. */
    private static void login(Intent intent) throws Exception {
        // The given intent is used, so a login screen opened from the me tab can be rebuilt with
        // the same extras.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.edt_phone)).setText("13800000006");
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("abc123");
        click(a, R.id.btn_login);
        // Login is judged done when a user is cached, not when the login screen finishes.
        TestBackend.waitFor(() -> SharePreferenceHelperUtil.getUser() != null);
    }

    /** MainActivity with the 4th tab (me) chosen on the bottom bar. */
    private static Activity meTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        click(main, R.id.radio4);
        return main;
    }

    private static PersonalDataActivity profile() throws Exception {
        // The profile screen is opened only after a user is cached by login.
        login(new Intent());
        return Robolectric.buildActivity(PersonalDataActivity.class, new Intent()).setup().get();
    }

    /** Opens the nickname (ll_privacy_settings) or signature dialog, types and confirms; returns the dialog. */
    private static Dialog edit(Activity a, int row, String input) {
        click(a, row);
        // Assumes that the dialog opened by the row click is the newest one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_et)).setText(input);
        click(d, R.id.confirm_btn);
        return d;
    }

    private static UserInfoData.DataBean fetchUser(Activity a) throws Exception {
        // The cached user is overwritten first, so the wait below can pass only after getUserInfo
        // stores a fresh copy from the server.
        SharePreferenceHelperUtil.saveUser("");
        ApiManager.getUserInfo(a);
        TestBackend.waitFor(() -> SharePreferenceHelperUtil.getUser() != null);
        return SharePreferenceHelperUtil.getUser();
    }

    @Test
    public void meTab_loginShowsUserAndRowsOpenTheirScreens() throws Exception {
        Activity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login_n).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_login_y).getVisibility());
        // While logged out, these rows lead to login instead of their own screens.
        click(main, R.id.ll_im);
        assertEquals(LoginActivity.class.getName(), started(main));
        click(main, R.id.rl_personal);
        assertEquals(LoginActivity.class.getName(), started(main));
        click(main, R.id.ll_login_n);
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        login(loginIntent);
        // The me tab switches to its logged-in header by itself once login caches the user.
        TestBackend.waitFor(() -> main.findViewById(R.id.ll_login_y).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.ll_login_n).getVisibility());
        UserInfoData.DataBean user = SharePreferenceHelperUtil.getUser();
        assertEquals(user.getNickName(), text(main, R.id.tv_nickname));
        assertFalse(user.getNickName().isEmpty());

        // Each logged-in row id is paired with the screen its click must start.
        Object[][] rows = {{R.id.ll_im, MessagewebActivity.class}, {R.id.ll_sign, MyDailyAttendanceActivity.class},
                {R.id.ll_share, MyShareActivity.class}, {R.id.ll_feedback, FeedbackActivity.class},
                {R.id.ll_about_us, AboutUsActivity.class}, {R.id.ll_setting, SettingActivity.class}};
        for (Object[] row : rows) {
            click(main, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), started(main));
        }
        click(main, R.id.ll_adress);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceiverAddressListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("flag", 0));
        click(main, R.id.btn_yhxy);
        i = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("用户协议", i.getStringExtra("title"));
        click(main, R.id.btn_yszc);
        assertEquals("隐私政策", shadowOf(main).getNextStartedActivity().getStringExtra("title"));

        // below Android 6.0 (storage granted at install) the profile row opens the profile at once
        int sdk = Build.VERSION.SDK_INT;
        // With SDK_INT set to 22, the runtime permission path is skipped; the finally block
        // restores the real level for later steps.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            click(main, R.id.rl_personal);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(PersonalDataActivity.class.getName(), started(main));

        // the profile row first asks for the storage permission, then opens the profile
        click(main, R.id.rl_personal);
        // On the real SDK without the grant, the click starts only the permission request; the
        // profile opens after the grant.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(main));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.rl_personal);
        assertEquals(PersonalDataActivity.class.getName(), started(main));
    }

    @Test
    public void meTab_clearCacheAsksThenClears() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        // 3000 bytes show as "2.93KB": 3000 / 1024 = 2.9297, rounded to two places.
        Files.write(cached.toPath(), new byte[3000]);
        Activity main = meTab();
        assertEquals("2.93KB", text(main, R.id.tv_cache));

        click(main, R.id.ll_clear_cache);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确认要清空缓存吗?", text(d, R.id.dialog_tip));
        // Cancelling closes the dialog and leaves the file in place.
        click(d, R.id.cancel_btn);
        assertFalse(d.isShowing());
        assertTrue(cached.exists());

        click(main, R.id.ll_clear_cache);
        Dialog again = ShadowDialog.getLatestDialog();
        click(again, R.id.confirm_btn);
        assertFalse(again.isShowing());
        // The label updates after the click returns, so the test waits for "0B" before checking
        // that the file is gone.
        TestBackend.waitFor(() -> "0B".equals(text(main, R.id.tv_cache)));
        assertFalse(cached.exists());
    }

    @Test
    public void meTab_versionCheckShowsNewerVersion() throws Exception {
        Activity main = meTab();
        click(main, R.id.ll_version);
        // The version check answers later, so the test waits until the newest dialog is the
        // version dialog.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogVersion);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("发现新版本:1.0.1\n更新内容:1.修复已知问题\n2.优化首页加载速度\n是否下载更新? ", text(d, R.id.tv_content));
    }

    @Test
    public void profile_editsAreSavedAndShown() throws Exception {
        PersonalDataActivity p = profile();
        UserInfoData.DataBean before = SharePreferenceHelperUtil.getUser();
        assertEquals(before.getNickName(), text(p, R.id.tv_username));
        // A sex of 1 maps to one label; any other value maps to the other.
        assertEquals(before.getSex() == 1 ? "男" : "女", text(p, R.id.tv_sex));

        Dialog d = edit(p, R.id.ll_privacy_settings, "小明14");
        TestBackend.waitFor(() -> "小明14".equals(text(p, R.id.tv_username)));
        assertFalse(d.isShowing());
        d = edit(p, R.id.ll_signature, "每天进步一点");
        TestBackend.waitFor(() -> "每天进步一点".equals(text(p, R.id.tv_signature)));
        assertFalse(d.isShowing());

        click(p, R.id.ll_sex);
        // The sex choice lives in a popup window, whose content view serves as the click root.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_male);
        TestBackend.waitFor(() -> "男".equals(text(p, R.id.tv_sex)));

        click(p, R.id.ll_birthday);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(1990, 4, 3);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> "1990-05-03".equals(text(p, R.id.tv_birthday)));

        // Re-reading from the server proves the edits were saved; the signature comes back in the
        // email field.
        UserInfoData.DataBean saved = fetchUser(p);
        assertEquals("小明14", saved.getNickName());
        assertEquals("每天进步一点", saved.getEmail());
        assertEquals(1, saved.getSex());
        assertEquals("1990-05-03", saved.getBirthday());

        // the me tab shows the saved name and signature
        Activity main = meTab();
        TestBackend.waitFor(() -> "每天进步一点".equals(text(main, R.id.tv_recommend)));
        assertEquals("小明14", text(main, R.id.tv_nickname));
    }

    @Test
    public void profile_emptyNameOrSignatureIsRefused() throws Exception {
        PersonalDataActivity p = profile();
        String name = text(p, R.id.tv_username);
        for (int row : new int[]{R.id.ll_privacy_settings, R.id.ll_signature}) {
            // The toast is reset so that the wait sees a toast from this edit and not one left
            // from the previous row.
            ShadowToast.reset();
            // Whitespace-only input is refused: a toast appears, the dialog stays open, and cancel
            // closes it before the next row.
            Dialog d = edit(p, row, "   ");
            TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("修改内容不能为空", ShadowToast.getTextOfLatestToast());
            assertTrue(d.isShowing());
            click(d, R.id.cancel_btn);
        }
        assertEquals(name, text(p, R.id.tv_username));
        // The server still holds the old name, so nothing was sent.
        assertEquals(name, fetchUser(p).getNickName());
    }

    @Test
    public void profile_avatarIsUploadedToStorageAndSaved() throws Exception {
        PersonalDataActivity p = profile();
        click(p, R.id.ll_head_portrait);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.popup_album);
        Intent pick = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File img = new File(p.getFilesDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // A 40x40 JPEG is written and returned as the picked image through a file Uri.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // A progress dialog shows while the upload runs and closes when it ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestBackend.waitFor(() -> !progress.isShowing());

        // The image host comes from a system property. Up to 50 re-fetches wait for headUrl to
        // start with it; String.valueOf turns a missing URL into "null".
        String host = System.getProperty("drabetec.image.host"), head = "";
        for (int k = 0; k < 50 && !head.startsWith(host); k++) {
            head = String.valueOf(fetchUser(p).getHeadUrl());
        }
        // After the host comes eight digits, a slash, "android_", a 36-character hex-and-dash id,
        // and ".jpg".
        assertTrue(head, head.substring(host.length()).matches("\\d{8}/android_[0-9a-f-]{36}\\.jpg"));
        // the saved headUrl answers with the uploaded bytes, so the me tab can load it
        try (InputStream in = new URL(head).openStream()) {
            // Fetching headUrl returns exactly the bytes of the uploaded file.
            assertArrayEquals(Files.readAllBytes(img.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void feedback_isSentAndCloses() throws Exception {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("视频加载很慢");
        ((EditText) a.findViewById(R.id.et_contact)).setText("13900140001");
        click(a, R.id.btn_updata);
        TestBackend.waitFor(a::isFinishing);
        // A successful submit shows the toast and finishes the screen.
        assertEquals("提交成功，我们将第一时间联系您!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedback_emptyContentOrContactIsRefused() throws Exception {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.et_contact)).setText("13900140002");
        ((EditText) a.findViewById(R.id.et_content)).setText("  ");
        click(a, R.id.btn_updata);
        assertEquals("请输入您要反馈的问题。", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_content)).setText("闪退");
        ((EditText) a.findViewById(R.id.et_contact)).setText("");
        click(a, R.id.btn_updata);
        assertEquals("请输入您联系方式。", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aboutUs_showsVersion() {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class, new Intent()).setup().get();
        // The label is "V " followed by the app's versionName.
        assertEquals("V 1.0.0", text(a, R.id.tv_version_name));
    }

    @Test
    public void settings_logoutClearsLoginAndOpensLogin() throws Exception {
        login(new Intent());
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        // The faked task list puts SettingActivity on top, for the logout path's running-task
        // lookup.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(a, SettingActivity.class);
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        click(a, R.id.ll_logout);
        // Logout starts the login screen and then MainActivity, in that order, and clears both the
        // token and the cached user.
        assertEquals(LoginActivity.class.getName(), started(a));
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("", SharePreferenceHelperUtil.getToken());
        assertNull(SharePreferenceHelperUtil.getUser());
    }

    @Test
    public void messages_loadsChatPage() {
        MessagewebActivity a = Robolectric.buildActivity(MessagewebActivity.class, new Intent()).setup().get();
        // The web view loads the chat page from under the stub server's base URL.
        assertEquals(server.baseUrl() + "webSocket/webim.html", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
