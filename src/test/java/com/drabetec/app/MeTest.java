package com.drabetec.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetec.app.activitys.AboutUsActivity;
import com.drabetec.app.activitys.FeedbackActivity;
import com.drabetec.app.activitys.MainActivity;
import com.drabetec.app.activitys.MessagewebActivity;
import com.drabetec.app.activitys.PersonalDataActivity;
import com.drabetec.app.activitys.ReceiverAddressListActivity;
import com.drabetec.app.activitys.SettingActivity;
import com.drabetec.app.activitys.WebViewActivity;
import com.drabetec.app.activitys.login.LoginActivity;
import com.drabetec.app.entities.UserInfoData;
import com.drabetec.app.utils.imageUtils.ImagePickUtil;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
    private static final String PHONE = "13800000006";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** ButterKnife's clicks are debounced until the main looper runs, so idle after each. */
    private static void click(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The app's password login; LoginActivity.loginSuccess caches the user through getUserInfo. */
    private static void login(Intent intent) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.edt_phone)).setText(PHONE);
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("abc123");
        click(a, R.id.btn_login);
        TestBackend.waitFor(() -> SharePreferenceHelperUtil.getUser() != null);
    }

    /** MainActivity with its 4th tab (me) chosen on the bottom bar. */
    private static Activity meTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        click(main, R.id.radio4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void meTab_loginShowsUserAndRowsOpenScreens() throws Exception {
        Activity main = meTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login_n).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_login_y).getVisibility());
        click(main, R.id.ll_login_n);
        Intent loginIntent = next(main);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        login(loginIntent);
        UserInfoData.DataBean user = SharePreferenceHelperUtil.getUser();
        TestBackend.waitFor(() -> main.findViewById(R.id.ll_login_y).getVisibility() == View.VISIBLE);
        System.out.println("EXPLORE nick=" + text(main, R.id.tv_nickname) + " rec=" + text(main, R.id.tv_recommend) + " user=" + user.getNickName());
        int[] rows = {R.id.ll_im, R.id.ll_sign, R.id.ll_share, R.id.ll_feedback, R.id.ll_adress, R.id.ll_about_us, R.id.ll_setting, R.id.btn_yhxy, R.id.btn_yszc, R.id.rl_personal};
        for (int id : rows) {
            click(main, id);
            Intent i = next(main);
            System.out.println("EXPLORE row " + main.getResources().getResourceEntryName(id) + " -> " + (i == null ? null : i.getComponent().getShortClassName() + " " + i.getExtras()));
        }
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.rl_personal);
        System.out.println("EXPLORE personal " + next(main));
    }

    @Test
    public void explore() throws Exception {
        new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.bin").createNewFile();
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.bin").toPath(), new byte[3000]);
        Activity main = meTab();
        System.out.println("EXPLORE cache " + text(main, R.id.tv_cache));
        click(main, R.id.ll_clear_cache);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("EXPLORE dlg " + d + " " + ((TextView) d.findViewById(R.id.dialog_tip)).getText());
        click(d, R.id.confirm_btn);
        TestBackend.waitFor(() -> !text(main, R.id.tv_cache).contains("loading"));
        System.out.println("EXPLORE cache2 " + text(main, R.id.tv_cache) + " showing=" + d.isShowing());
        click(main, R.id.ll_version);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != d);
        Dialog v = ShadowDialog.getLatestDialog();
        System.out.println("EXPLORE version " + v.getClass() + " " + v.isShowing());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, new Intent()).setup().get();
        System.out.println("EXPLORE about " + text(about, R.id.tv_version_name));
        MessagewebActivity msg = Robolectric.buildActivity(MessagewebActivity.class, new Intent()).setup().get();
        System.out.println("EXPLORE msg " + shadowOf((WebView) msg.findViewById(R.id.webview)).getLastLoadedUrl());
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
        click(fb, R.id.btn_updata);
        System.out.println("EXPLORE fb1 " + ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.et_content)).setText("内容");
        click(fb, R.id.btn_updata);
        System.out.println("EXPLORE fb2 " + ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.et_contact)).setText("13900140001");
        click(fb, R.id.btn_updata);
        TestBackend.waitFor(fb::isFinishing);
        System.out.println("EXPLORE fb3 " + ShadowToast.getTextOfLatestToast());
        login(new Intent());
        SettingActivity st = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        try {
            click(st, R.id.ll_logout);
            System.out.println("EXPLORE logout " + next(st) + " " + next(st) + " token=" + SharePreferenceHelperUtil.getToken() + " user=" + SharePreferenceHelperUtil.getUser());
        } catch (Throwable e) {
            e.printStackTrace(System.out);
        }
    }

    @Test
    public void exploreProfile() throws Exception {
        login(new Intent());
        PersonalDataActivity p = Robolectric.buildActivity(PersonalDataActivity.class, new Intent()).setup().get();
        System.out.println("EXPLORE p " + text(p, R.id.tv_username) + "|" + text(p, R.id.tv_birthday) + "|" + text(p, R.id.tv_sex) + "|" + text(p, R.id.tv_signature));
        click(p, R.id.ll_privacy_settings);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_et)).setText("");
        click(d, R.id.confirm_btn);
        Thread.sleep(500);
        TestBackend.waitFor(() -> true);
        System.out.println("EXPLORE empty nick: showing=" + d.isShowing() + " label=" + text(p, R.id.tv_username) + " toast=" + ShadowToast.getTextOfLatestToast());
        click(p, R.id.ll_sex);
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pw.getContentView(), R.id.tv_male);
        TestBackend.waitFor(() -> text(p, R.id.tv_sex).equals("男"));
        click(p, R.id.ll_birthday);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker dp = (DatePicker) shadowOf(ad).getView();
        dp.updateDate(1990, 4, 3);
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> text(p, R.id.tv_birthday).equals("1990-05-03"));
        click(p, R.id.ll_head_portrait);
        PopupWindow photo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(photo.getContentView(), R.id.popup_album);
        Intent pick = next(p);
        System.out.println("EXPLORE pick " + pick);
        File img = new File(p.getFilesDir(), "me.jpg");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(img)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        for (int k = 0; k < 60; k++) { TestBackend.waitFor(() -> true); Thread.sleep(100); }
        com.drabetec.app.utils.api.ApiManager.getUserInfo(p);
        for (int k = 0; k < 10; k++) { TestBackend.waitFor(() -> true); Thread.sleep(100); }
        System.out.println("EXPLORE head " + SharePreferenceHelperUtil.getUser().getHeadUrl() + " toast=" + ShadowToast.getTextOfLatestToast() + " dlg=" + ShadowDialog.getLatestDialog());
    }
}
