package com.drabetec.app;

import android.app.Activity;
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
import android.widget.EditText;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    private static final String PKG = "com.drabetec.app";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        System.err.println("T60 " + (System.nanoTime()/1000000));
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        System.err.println("T64 " + (System.nanoTime()/1000000));
    }

    /** Lets MainActivity's delayed check (1 s, then every 5 h) run. */
    private static void later(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
        System.err.println("T69 " + (System.nanoTime()/1000000));
    }

    private static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        List<T> found = new ArrayList<>();
        System.err.println("T73 " + (System.nanoTime()/1000000));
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
        System.err.println("T83 " + (System.nanoTime()/1000000));
        return found.get(0);
        System.err.println("T84 " + (System.nanoTime()/1000000));
    }

    private static boolean showing(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return true;
            }
        }
        return false;
        System.err.println("T93 " + (System.nanoTime()/1000000));
    }

    private static void login(String phone) throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        System.err.println("T97 " + (System.nanoTime()/1000000));
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        System.err.println("T98 " + (System.nanoTime()/1000000));
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("abc123");
        System.err.println("T99 " + (System.nanoTime()/1000000));
        a.findViewById(R.id.btn_login).performClick();
        System.err.println("T100 " + (System.nanoTime()/1000000));
        TestBackend.waitFor(() -> SharePreferenceHelperUtil.getUser() != null);
        System.err.println("T101 " + (System.nanoTime()/1000000));
    }

    private static void setVersionName(String name) {
        Context c = RuntimeEnvironment.getApplication();
        System.err.println("T105 " + (System.nanoTime()/1000000));
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(PKG).versionName = name;
        System.err.println("T106 " + (System.nanoTime()/1000000));
    }

    @Test
    public void splashCountsDownThenOpensMain() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, new Intent()).setup().get();
        System.err.println("T111 " + (System.nanoTime()/1000000));
        TextView tv = (TextView) splash.findViewById(R.id.tv_second);
        System.err.println("T112 " + (System.nanoTime()/1000000));
        List<String> seen = new ArrayList<>();
        System.err.println("T113 " + (System.nanoTime()/1000000));
        TestBackend.waitFor(() -> {
            String t = tv.getText().toString();
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(t)) {
                seen.add(t);
            }
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        System.err.println("T120 " + (System.nanoTime()/1000000));
        assertEquals(Arrays.asList("3秒", "2秒", "1秒"), seen);
        System.err.println("T121 " + (System.nanoTime()/1000000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        System.err.println("T122 " + (System.nanoTime()/1000000));
        assertTrue(splash.isFinishing());
        System.err.println("T123 " + (System.nanoTime()/1000000));

        StartActivity tapped = Robolectric.buildActivity(StartActivity.class, new Intent()).setup().get();
        System.err.println("T125 " + (System.nanoTime()/1000000));
        Thread.sleep(200);
        System.err.println("T126 " + (System.nanoTime()/1000000));
        TestBackend.waitFor(() -> true);
        System.err.println("T127 " + (System.nanoTime()/1000000));
        tapped.findViewById(R.id.tv_second).performClick();
        System.err.println("T128 " + (System.nanoTime()/1000000));
        TestBackend.waitFor(() -> true);   // lets ButterKnife's click debounce reset
        assertEquals(MainActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        System.err.println("T130 " + (System.nanoTime()/1000000));
        assertTrue(tapped.isFinishing());
        System.err.println("T131 " + (System.nanoTime()/1000000));
    }

    @Test
    public void mainTabsBackAndHomeWarn() throws Exception {
        MainActivity a = main();
        System.err.println("T136 " + (System.nanoTime()/1000000));
        NoScrollViewPager pager = (NoScrollViewPager) a.findViewById(R.id.viewPager);
        System.err.println("T137 " + (System.nanoTime()/1000000));
        assertEquals(0, pager.getCurrentItem());
        System.err.println("T138 " + (System.nanoTime()/1000000));
        int[] radios = {R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio1};
        System.err.println("T139 " + (System.nanoTime()/1000000));
        int[] pages = {1, 2, 3, 0};
        System.err.println("T140 " + (System.nanoTime()/1000000));
        for (int i = 0; i < radios.length; i++) {
            a.findViewById(radios[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        System.err.println("T146 " + (System.nanoTime()/1000000));
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        System.err.println("T147 " + (System.nanoTime()/1000000));
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        System.err.println("T148 " + (System.nanoTime()/1000000));
        assertFalse(a.isFinishing());
        System.err.println("T149 " + (System.nanoTime()/1000000));
        SecurityManager old = System.getSecurityManager();
        System.err.println("T150 " + (System.nanoTime()/1000000));
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
                if (p.getName().startsWith("exitVM")) {
                    throw new SecurityException("exit");
                }
            }
        });
        System.err.println("T158 " + (System.nanoTime()/1000000));
        try {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(a.isFinishing());
        System.err.println("T165 " + (System.nanoTime()/1000000));

        // not logged in: the warn dialog's button leads to login
        MainActivity b = main();
        System.err.println("T168 " + (System.nanoTime()/1000000));
        assertFalse(showing(CustomDialogHomeWarn.class));
        System.err.println("T169 " + (System.nanoTime()/1000000));
        later(Duration.ofSeconds(1));
        System.err.println("T170 " + (System.nanoTime()/1000000));
        CustomDialogHomeWarn warn = shown(CustomDialogHomeWarn.class);
        System.err.println("T171 " + (System.nanoTime()/1000000));
        warn.findViewById(R.id.btn_up).performClick();
        System.err.println("T172 " + (System.nanoTime()/1000000));
        assertFalse(warn.isShowing());
        System.err.println("T173 " + (System.nanoTime()/1000000));
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        System.err.println("T174 " + (System.nanoTime()/1000000));

        // logged in: ShareActivity with the gift type (member with a leader -> "2", else "1")
        String[][] cases = {{"13800000002", "2"}, {"13800000006", "1"}};
        System.err.println("T177 " + (System.nanoTime()/1000000));
        for (String[] c : cases) {
            login(c[0]);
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
        System.err.println("T191 " + (System.nanoTime()/1000000));
        Signature sig = new Signature("0102030405");
        System.err.println("T192 " + (System.nanoTime()/1000000));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).signatures = new Signature[]{sig};
        System.err.println("T193 " + (System.nanoTime()/1000000));
        File apk = new File(Environment.getExternalStorageDirectory(), "ajgjx/ajgjx1.0.1.apk");
        System.err.println("T194 " + (System.nanoTime()/1000000));
        PackageInfo archive = new PackageInfo();
        System.err.println("T195 " + (System.nanoTime()/1000000));
        archive.packageName = PKG;
        System.err.println("T196 " + (System.nanoTime()/1000000));
        archive.signatures = new Signature[]{sig};
        System.err.println("T197 " + (System.nanoTime()/1000000));
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        System.err.println("T198 " + (System.nanoTime()/1000000));

        MainActivity a = main();
        System.err.println("T200 " + (System.nanoTime()/1000000));
        later(Duration.ofSeconds(1));
        System.err.println("T201 " + (System.nanoTime()/1000000));
        CustomDialogVersion dialog = shown(CustomDialogVersion.class);
        System.err.println("T202 " + (System.nanoTime()/1000000));
        assertEquals("发现新版本:1.0.1\n更新内容:1.修复已知问题\n2.优化首页加载速度\n是否下载更新? ",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        // first tap only asks for storage permission
        dialog.findViewById(R.id.btn_up).performClick();
        System.err.println("T207 " + (System.nanoTime()/1000000));
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(apk.exists());
        System.err.println("T210 " + (System.nanoTime()/1000000));
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        dialog.findViewById(R.id.btn_up).performClick();
        System.err.println("T216 " + (System.nanoTime()/1000000));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        System.err.println("T217 " + (System.nanoTime()/1000000));
        assertEquals(1, shadowOf(nm).size());
        System.err.println("T218 " + (System.nanoTime()/1000000));
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        System.err.println("T219 " + (System.nanoTime()/1000000));
        Intent install = shadowOf(app).getNextStartedActivity();
        System.err.println("T220 " + (System.nanoTime()/1000000));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        System.err.println("T221 " + (System.nanoTime()/1000000));
        assertEquals("application/vnd.android.package-archive", install.getType());
        System.err.println("T222 " + (System.nanoTime()/1000000));
        assertEquals("com.drabetec.app.fileprovider", install.getData().getAuthority());
        System.err.println("T223 " + (System.nanoTime()/1000000));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        System.err.println("T224 " + (System.nanoTime()/1000000));
        assertArrayEquals(server.object("app/ajgjx-1.0.1.apk"), Files.readAllBytes(apk.toPath()));
        System.err.println("T225 " + (System.nanoTime()/1000000));
        try (java.io.InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertEquals(apk.length(), in.readAllBytes().length);
        }
        assertEquals(0, shadowOf(nm).size());
        System.err.println("T229 " + (System.nanoTime()/1000000));
        assertFalse(dialog.isShowing());
        System.err.println("T230 " + (System.nanoTime()/1000000));
        assertTrue(a.isFinishing());
        System.err.println("T231 " + (System.nanoTime()/1000000));
    }

    @Test
    public void updateCancelNotNewerAndDownloadErrors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.err.println("T236 " + (System.nanoTime()/1000000));
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.err.println("T237 " + (System.nanoTime()/1000000));
        MainActivity a = main();
        System.err.println("T238 " + (System.nanoTime()/1000000));
        later(Duration.ofSeconds(1));
        System.err.println("T239 " + (System.nanoTime()/1000000));
        CustomDialogVersion dialog = shown(CustomDialogVersion.class);
        System.err.println("T240 " + (System.nanoTime()/1000000));

        // cancel: a new start within the day stays quiet
        dialog.findViewById(R.id.btn_dismiss).performClick();
        System.err.println("T243 " + (System.nanoTime()/1000000));
        assertFalse(dialog.isShowing());
        System.err.println("T244 " + (System.nanoTime()/1000000));
        assertTrue(SharePreferenceHelperUtil.getUpdateCancelTime() > 0);
        System.err.println("T245 " + (System.nanoTime()/1000000));
        main();
        System.err.println("T246 " + (System.nanoTime()/1000000));
        later(Duration.ofSeconds(1));
        System.err.println("T247 " + (System.nanoTime()/1000000));
        TestBackend.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> "time no enough".equals(l.msg)));
        System.err.println("T248 " + (System.nanoTime()/1000000));
        assertFalse(showing(CustomDialogVersion.class));
        System.err.println("T249 " + (System.nanoTime()/1000000));
        // the me tab's explicit check shows it again
        a.findViewById(R.id.radio4).performClick();
        System.err.println("T251 " + (System.nanoTime()/1000000));
        a.findViewById(R.id.ll_version).performClick();
        System.err.println("T252 " + (System.nanoTime()/1000000));
        CustomDialogVersion again = shown(CustomDialogVersion.class);
        System.err.println("T253 " + (System.nanoTime()/1000000));

        // download errors: the folder cannot be made -> failure toast; an APK not signed like the app -> no install
        File dir = new File(Environment.getExternalStorageDirectory(), "ajgjx");
        System.err.println("T256 " + (System.nanoTime()/1000000));
        assertTrue(dir.createNewFile());
        System.err.println("T257 " + (System.nanoTime()/1000000));
        again.findViewById(R.id.btn_up).performClick();
        System.err.println("T258 " + (System.nanoTime()/1000000));
        TestBackend.waitFor(() -> "网络出错,下载失败，请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
        System.err.println("T259 " + (System.nanoTime()/1000000));
        assertTrue(dir.delete());
        System.err.println("T260 " + (System.nanoTime()/1000000));
        again.findViewById(R.id.btn_up).performClick();
        System.err.println("T261 " + (System.nanoTime()/1000000));
        TestBackend.waitFor(a::isFinishing);
        System.err.println("T262 " + (System.nanoTime()/1000000));
        assertTrue(new File(dir, "ajgjx1.0.1.apk").length() > 0);
        System.err.println("T263 " + (System.nanoTime()/1000000));
        assertNull(shadowOf(app).getNextStartedActivity());
        System.err.println("T264 " + (System.nanoTime()/1000000));

        // the installed app already has the newest version: no dialog, the me tab says so
        setVersionName("1.0.1");
        System.err.println("T267 " + (System.nanoTime()/1000000));
        MainActivity current = main();
        System.err.println("T268 " + (System.nanoTime()/1000000));
        later(Duration.ofSeconds(1));
        System.err.println("T269 " + (System.nanoTime()/1000000));
        current.findViewById(R.id.radio4).performClick();
        System.err.println("T270 " + (System.nanoTime()/1000000));
        current.findViewById(R.id.ll_version).performClick();
        System.err.println("T271 " + (System.nanoTime()/1000000));
        TestBackend.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        System.err.println("T272 " + (System.nanoTime()/1000000));
        assertFalse(showing(CustomDialogVersion.class));
        System.err.println("T273 " + (System.nanoTime()/1000000));
        assertTrue(VersionUtil.isNeedUpdate("1.2.10", "1.2.9"));
        System.err.println("T274 " + (System.nanoTime()/1000000));
        assertFalse(VersionUtil.isNeedUpdate("1.0.1", "1.1.0"));
        System.err.println("T275 " + (System.nanoTime()/1000000));
    }
}
