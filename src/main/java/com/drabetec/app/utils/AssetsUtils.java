package com.drabetec.app.utils;

import android.content.Context;

/**
 * Reads an asset as text; null when missing. Also serves the region picker (qqtheme's helper name).
 */
public class AssetsUtils {

    /**
     * Passes straight through; missing-asset and encoding behaviour are those of
     * FileUtil.readAssets.
     */
    public static String readText(Context context, String assetName) {
        return FileUtil.readAssets(context, assetName);
    }
}
