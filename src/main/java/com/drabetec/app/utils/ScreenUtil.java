/*
 * Converts dp to whole pixels by adding 0.5 before truncating, which rounds to nearest. For
 * example, 3dp at density 1.5 gives 4.5 + 0.5, that is 5.
 */
package com.drabetec.app.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
