/*
 * Launches the app the way a launcher would, under Robolectric and against the running
 * TestBackend. It follows the first activity the splash starts and lets delayed main-looper work
 * and late backend answers land. It then draws the final window into a PNG and prints every
 * visible text, including those in dialogs still showing. Control runs from the splash, through
 * the optional next screen and the looper idling, to drawing and then printTexts, which walks the
 * view tree depth first.
 */
package com.drabetec.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetec.app.activitys.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (not a test): starts the stand-in backend, launches StartActivity as a
 * launcher would, lets the splash finish, saves target/start-screen.png and prints the visible texts.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The backend is started and its base URL printed before the splash is built, so requests made
     * while the activity is created have a server to reach.
     */
    @Test
    public void start() throws Exception {
        System.out.println("backend: " + TestBackend.start().baseUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives create, start and resume; the launch intent carries ACTION_MAIN with
        // CATEGORY_LAUNCHER, as a home-screen tap would.
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below can still take it.
        TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = splash;
        // Robolectric records started activities but does not create them; with no recorded intent
        // the splash itself is the screen that gets drawn.
        if (next != null) {
            // The class named in the intent's component is built and set up with that same intent,
            // so its extras reach the new screen.
            ActivityController<? extends Activity> main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            screen = main.get();
        }
        // The main screen's update check and warn dialog are posted a second after start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // For three more seconds, each pass calls waitFor with a condition that is already met and
        // then sleeps 100 ms, giving late backend answers time to reach the screen before it is
        // drawn.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            TestBackend.waitFor(() -> true);
            Thread.sleep(100);
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw() paint
        // real pixels rather than recording calls.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // module root.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen.getClass().getName() + " -> " + png.getAbsolutePath());
        printTexts(root);
        // Dialogs have their own windows, so their texts are not under root; getShownDialogs also
        // returns dialogs already dismissed, hence the isShowing check.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }

    /**
     * Buttons and EditTexts are TextViews and print too; isShown requires every ancestor to be
     * visible, so texts inside hidden containers are skipped even though the walk still visits
     * them.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
