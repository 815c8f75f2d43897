package com.drabetec.app;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.drabetec.app.activitys.login.LoginActivity;
import com.drabetec.app.utils.aliyunoss.OssUploaderUtil;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.stub.StubServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: one stand-in backend per JVM, with the app's host settings pointed at it. */
public final class TestBackend {

    private static StubServer server;

    private TestBackend() {
    }

    public static synchronized StubServer start() throws Exception {
        // ButterKnife's tap guard is static: a test that ended right after a tap must not mute the next test's taps.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private, so it must be made accessible before it is written.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Only the first call starts the server and sets the hosts; later calls reuse both.
        if (server == null) {
            // Port 0 lets the system choose a free port, which is read back through port().
            server = new StubServer().start(0);
            System.setProperty("drabetec.api.host", server.baseUrl());
            System.setProperty("drabetec.chat.host", server.baseUrl());
            System.setProperty("drabetec.oss.endpoint", "http://127.0.0.1:" + server.port());
            System.setProperty("drabetec.image.host", server.baseUrl() + OssUploaderUtil.OSS_BUCKET_NAME + "/");
        }
        return server;
    }

    /** The app's own password login (LoginActivity, password abc123); waits until that user is cached. */
    public static void login(String phone) throws InterruptedException {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edt_pwd)).setText("abc123");
        click(a.findViewById(R.id.btn_login));
        // The username must match, so a user cached by an earlier login does not end the wait.
        waitFor(() -> SharePreferenceHelperUtil.getUser() != null && phone.equals(SharePreferenceHelperUtil.getUser().getUsername()));
    }

    /** A tap, then one turn of the main looper (ButterKnife's @OnClick ignores a second tap in the same turn). */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on real threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 seconds. The looper runs before each check so posted answers are
        // handled, and the 20 ms sleep lets network threads make progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }
}
