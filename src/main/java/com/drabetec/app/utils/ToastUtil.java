package com.drabetec.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.drabetec.app.app.MyApplication;

/**
 * Short toasts on the application context; calls from other threads are posted to the main looper.
 */
public class ToastUtil {

    public static void toastShort(final String msg) {
        // Toast must be created on a looper thread. Reposting to the main looper keeps calls from
        // worker threads from throwing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toastShort(msg);
                }
            });
            return;
        }
        // The application context outlives every activity, so a toast never holds an activity.
        Toast.makeText(MyApplication.gainContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
