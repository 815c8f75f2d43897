/*
 * Wraps android.util.Log and writes only while APPConfig.IS_LOG is set. The one-argument forms use
 * the app name as the tag, and String.valueOf turns a null tag or message into "null" before it
 * reaches Log.
 */
package com.drabetec.app.utils;

import android.util.Log;

import com.drabetec.app.app.APPConfig;

/**
 * Log wrapper gated by APPConfig.IS_LOG; null tags and messages are allowed.
 */
public class LogUtil {
    private static final String TAG = APPConfig.APP_NAME;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (APPConfig.IS_LOG) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (APPConfig.IS_LOG) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (APPConfig.IS_LOG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
