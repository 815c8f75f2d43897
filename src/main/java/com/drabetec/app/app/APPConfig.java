/*
 * Holds app-wide settings as public static fields: refresh and load delays, page size, a log
 * switch, and cache and storage paths built from APP_NAME.
 */
package com.drabetec.app.app;

/**
 * 关于APP - 配置
 */
public class APPConfig {
    public static String APP_NAME = "ajgjx";

    /**
     * 延时
     */
    public static int refresh_delay_time = 500;
    public static int load_delay_time = 300;

    /**
     * 分页加载
     */
    public static int load_num_every_page = 10;

    /**
     * 日志
     */
    public static Boolean IS_LOG = true;

    /**
     * APP缓存
     */
    public static String SHARED_PATH = APP_NAME + "_share";
    /**
     * The derived paths are computed once at class initialization, so reassigning APP_NAME later
     * leaves them unchanged; with the default this one is ajgjx/ImageLoader/Cache.
     */
    public static String IMAGE_CACHE = APP_NAME + "/ImageLoader/Cache";

    /**
     * 文件存放地址
     */
    public static String take_photo_path = "/" + APP_NAME + "/photo/";
    /**
     * Each photo path starts and ends with a slash, so a file name can be appended directly, for
     * example /ajgjx/photo/crop/ followed by the name.
     */
    public static String take_photo_path_crop = "/" + APP_NAME + "/photo/crop/";
    public static String take_photo_compression_path = "/" + APP_NAME + "/photoCompress/";
    public static String Thumbnail_path = "/" + APP_NAME + "/thumbNail/";
}
