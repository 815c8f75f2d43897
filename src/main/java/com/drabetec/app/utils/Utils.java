/*
 * Small activity helpers: the installed version name through VersionUtil, hiding the soft
 * keyboard, and masking the middle of an 11-character phone number.
 */
package com.drabetec.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    public static String getVersionName(Context context) {
        return VersionUtil.getCurrentVersion(context);
    }

    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token still identifies the window
            // whose keyboard is hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 13812345678 -> 138****5678; other strings are returned as they are.
     */
    public static String hidePhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps characters 0 to 2 and 7 to 10; the length check guarantees both substrings exist.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
