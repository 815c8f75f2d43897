/*
 * Drives the app under Robolectric through its launch flow: the splash countdown, the main tabs,
 * back-to-exit, the home warn dialog that leads to login or sharing, and the update dialog with
 * its download and install path. Each test starts a stub backend in setUp and builds activities
 * with Robolectric. It advances the paused main looper with later so that MainActivity's delayed
 * check fires, and it finds dialogs through ShadowDialog's list of shown dialogs. The app's own
 * PackageInfo is edited through the shadow package manager, so the version and signature checks
 * see the values a test chooses.
 */
package com.drabetec.app;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.drabetec.app.activitys.MainActivity;
import com.drabetec.app.activitys.ShareActivity;
import com.drabetec.app.activitys.StartActivity;
import com.drabetec.app.activitys.login.LoginActivity;
import com.drabetec.app.utils.VersionUtil;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.app.views.NoScrollViewPager;
import com.drabetec.app.views.dialog.CustomDialogHomeWarn;
import com.drabetec.app.views.dialog.CustomDialogVersion;
import com.drabetec.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    /**
     * Package whose PackageInfo the tests change; it must be the app's own package, or the version
     * and signature lookups would not see the edits.
     */
    private static final String PKG = "com.drabetec.app";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test; the handle is kept so that downloaded APK bytes can be
        // compared with server.object.
        server = TestBackend.start();
    }

    private static MainActivity main() {
        // setup() drives the activity through create, start and resume, so its views exist and its
        // delayed posts are queued before the test goes on.
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    /** Lets MainActivity's delayed check (1 s, then every 5 h) run. */
    private static void later(Duration d) {
        // On the paused looper, idleFor moves the clock forward and runs only tasks due within d,
        // so one second fires the first check but not the five-hour repeat.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /**
     * Returns the newest still-showing dialog of the type; scanning getShownDialogs from the end
     * matters because earlier activities in the same test may have shown older instances. The list
     * is a holder because the lambda cannot assign a local.
     */
    private static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        List<T> found = new ArrayList<>();
        TestBackend.waitFor(() -> {
            List<Dialog> all = ShadowDialog.getShownDialogs();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                    found.add(type.cast(all.get(i)));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /**
     * Checks without waiting, so it suits asserting that a dialog is absent; it is true if any
     * shown dialog of the type is still showing.
     */
    private static boolean showing(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static void setVersionName(String name) {
        // Changes the versionName that the app reads for its own package; for example, "1.0.1"
        // makes the server's 1.0.1 no longer newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(PKG).versionName = name;
    }

    @Test
    public void splashCountsDownThenOpensMain() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, new Intent()).setup().get();
        TextView tv = (TextView) splash.findViewById(R.id.tv_second);
        // seen keeps each distinct label text once, in order, so repeated polls during the same
        // second add nothing; the wait ends when the splash starts its next activity.
        List<String> seen = new ArrayList<>();
        TestBackend.waitFor(() -> {
            String t = tv.getText().toString();
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(t)) {
                seen.add(t);
            }
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertEquals(Arrays.asList("3秒", "2秒", "1秒"), seen);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        StartActivity tapped = Robolectric.buildActivity(StartActivity.class, new Intent()).setup().get();
        // The second splash is given time and an empty wait before the tap, so the countdown is
        // already running when the click lands.
        Thread.sleep(200);
        TestBackend.waitFor(() -> true);
        tapped.findViewById(R.id.tv_second).performClick();
        TestBackend.waitFor(() -> true);   // lets ButterKnife's click debounce reset
        assertEquals(MainActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tapped.isFinishing());

        // The no-op executor drops every AsyncTask posted after this line, so this splash's
        // countdown never runs and the tap alone must open MainActivity.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });   // a tap before the countdown has begun
        StartActivity early = Robolectric.buildActivity(StartActivity.class, new Intent()).setup().get();
        TestBackend.click(early.findViewById(R.id.tv_second));
        assertEquals(MainActivity.class.getName(), shadowOf(early).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainTabsBackAndHomeWarn() throws Exception {
        MainActivity a = main();
        NoScrollViewPager pager = (NoScrollViewPager) a.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        // The radios and pages are paired by index: radio2 goes to page 1, radio3 to 2, radio4 to
        // 3, and radio1 back to 0.
        int[] radios = {R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio1};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < radios.length; i++) {
            a.findViewById(radios[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows a toast; the activity stays open.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // If the second press reaches System.exit, this manager throws on the exitVM permission,
        // so the exception is caught below instead of the test JVM stopping; the old manager is
        // restored in finally.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
                if (p.getName().startsWith("exitVM")) {
                    throw new SecurityException("exit");
                }
            }
        });
        try {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(a.isFinishing());

        // not logged in: the warn dialog's button leads to login
        MainActivity b = main();
        assertFalse(showing(CustomDialogHomeWarn.class));
        // The warn dialog does not exist until the one-second delayed check has run.
        later(Duration.ofSeconds(1));
        CustomDialogHomeWarn warn = shown(CustomDialogHomeWarn.class);
        warn.findViewById(R.id.btn_up).performClick();
        assertFalse(warn.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        // logged in: ShareActivity with the gift type (member with a leader -> "2", else "1")
        String[][] cases = {{"13800000002", "2"}, {"13800000006", "1"}};
        // Each case pairs a phone with the expected giftType; c[0] serves as the assertion
        // message, so a failure names the user.
        for (String[] c : cases) {
            TestBackend.login(c[0]);
            MainActivity m = main();
            later(Duration.ofSeconds(1));
            shown(CustomDialogHomeWarn.class).findViewById(R.id.btn_up).performClick();
            Intent next = shadowOf(m).getNextStartedActivity();
            assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(c[0], c[1], next.getStringExtra("giftType"));
        }
    }

    @Test
    public void updateDownloadsAndHandsApkToInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installed package and the archive at the download path get the same signature
        // object, so the app's comparison matches and it goes on to start the install intent.
        Signature sig = new Signature("0102030405");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).signatures = new Signature[]{sig};
        // The file path where the app saves version 1.0.1.
        File apk = new File(Environment.getExternalStorageDirectory(), "ajgjx/ajgjx1.0.1.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = PKG;
        archive.signatures = new Signature[]{sig};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        MainActivity a = main();
        later(Duration.ofSeconds(1));
        CustomDialogVersion dialog = shown(CustomDialogVersion.class);
        assertEquals("发现新版本:1.0.1\n更新内容:1.修复已知问题\n2.优化首页加载速度\n是否下载更新? ",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        // first tap only asks for storage permission
        dialog.findViewById(R.id.btn_up).performClick();
        // Without storage permission, the first tap only requests it; no file is written yet.
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(apk.exists());
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Drains the intents the application has started so far, so the later
        // getNextStartedActivity returns the install intent and not an earlier one.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        dialog.findViewById(R.id.btn_up).performClick();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification with a custom content view is posted while the download runs; it is
        // cancelled once the installer is handed the file, as the later size check of 0 shows.
        assertEquals(1, shadowOf(nm).size());
        assertNotNull(shadowOf(nm).getNotification(0).contentView);
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.drabetec.app.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The saved file must equal the server's object byte for byte, and the URI path shows the
        // external-storage mapping of the file provider.
        assertArrayEquals(server.object("app/ajgjx-1.0.1.apk"), Files.readAllBytes(apk.toPath()));
        assertEquals("/external/ajgjx/ajgjx1.0.1.apk", install.getData().getPath());
        assertEquals(0, shadowOf(nm).size());
        assertFalse(dialog.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateCancelNotNewerAndDownloadErrors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permission is granted up front, so every btn_up tap in this test downloads at once.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = main();
        later(Duration.ofSeconds(1));
        CustomDialogVersion dialog = shown(CustomDialogVersion.class);

        // cancel: a new start within the day stays quiet
        dialog.findViewById(R.id.btn_dismiss).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling stores a timestamp. A MainActivity started soon after logs "time no enough"
        // and shows no dialog.
        assertTrue(SharePreferenceHelperUtil.getUpdateCancelTime() > 0);
        main();
        later(Duration.ofSeconds(1));
        // Waiting for the log line proves that the check ran and was suppressed, not that it
        // simply had not run yet.
        TestBackend.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> "time no enough".equals(l.msg)));
        assertFalse(showing(CustomDialogVersion.class));
        // the me tab's explicit check shows it again
        a.findViewById(R.id.radio4).performClick();
        // The explicit check from the me tab shows the dialog even though the cancel time is set.
        a.findViewById(R.id.ll_version).performClick();
        CustomDialogVersion again = shown(CustomDialogVersion.class);

        // download errors: the folder cannot be made -> failure toast; an APK not signed like the app -> no install
        File dir = new File(Environment.getExternalStorageDirectory(), "ajgjx");
        // A plain file at the folder path stops the directory from being made, so the download
        // fails with the error toast; the file is deleted before the retry.
        assertTrue(dir.createNewFile());
        again.findViewById(R.id.btn_up).performClick();
        TestBackend.waitFor(() -> "网络出错,下载失败，请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dir.delete());
        // This time the download completes, but no archive info is registered in this test, so no
        // install intent is started, although MainActivity still finishes.
        again.findViewById(R.id.btn_up).performClick();
        TestBackend.waitFor(a::isFinishing);
        assertTrue(new File(dir, "ajgjx1.0.1.apk").length() > 0);
        assertNull(shadowOf(app).getNextStartedActivity());

        // the installed app already has the newest version: no dialog, the me tab says so
        setVersionName("1.0.1");
        MainActivity current = main();
        later(Duration.ofSeconds(1));
        current.findViewById(R.id.radio4).performClick();
        current.findViewById(R.id.ll_version).performClick();
        TestBackend.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(showing(CustomDialogVersion.class));
        // Versions compare part by part as numbers: 10 beats 9, where a string compare would not.
        // 1.0.1 against 1.1.0 loses at the second part. 1.0.1 against 1.0 wins because of the
        // extra part.
        assertTrue(VersionUtil.isNeedUpdate("1.2.10", "1.2.9"));
        assertFalse(VersionUtil.isNeedUpdate("1.0.1", "1.1.0"));
        assertTrue(VersionUtil.isNeedUpdate("1.0.1", "1.0"));
    }
}
