// Stand-in for Umeng's MobclickAgent (com.umeng.analytics), written from the app's callers: nothing is
// collected; the call is logged.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("MobclickAgent", "setPageCollectionMode " + mode);
    }
}
