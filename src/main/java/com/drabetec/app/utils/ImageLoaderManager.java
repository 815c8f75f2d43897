package com.drabetec.app.utils;

/**
 * App-start hook for image loading. Images load through Glide (ImageLoaderUtil), which needs no setup.
 */
public class ImageLoaderManager {

    /**
     * Does nothing; Glide needs no global setup.
     */
    public static void initImageLoader() {
    }
}
