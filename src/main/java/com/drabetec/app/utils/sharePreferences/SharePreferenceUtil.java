/*
 * Static string and long accessors over one private preferences file, looked up from the
 * application context on every call.
 */
package com.drabetec.app.utils.sharePreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabetec.app.app.APPConfig;
import com.drabetec.app.app.MyApplication;

/**
 * SharedPreferences store (file APPConfig.SHARED_PATH) on the application context.
 */
public class SharePreferenceUtil {

    private static SharedPreferences sp() {
        return MyApplication.gainContext().getSharedPreferences(APPConfig.SHARED_PATH, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk asynchronously; reads right after still see the new value.
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as the empty string.
        return sp().getString(key, "");
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static Long getLong(String key) {
        // A missing key reads as 0, boxed into a Long.
        return sp().getLong(key, 0L);
    }
}
