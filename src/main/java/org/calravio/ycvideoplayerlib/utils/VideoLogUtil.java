/*
 * Thin wrappers over android.util.Log with a fixed tag and a global switch.
 */
package org.calravio.ycvideoplayerlib.utils;

import android.util.Log;

/**
 * 视频播放器日志工具
 */
public class VideoLogUtil {
  private static final String TAG = "YCVideoPlayer";
  /**
   * Static, so one setIsLog call switches logging for every caller in the process.
   */
  private static boolean isLog = true; //Android是可以关闭Log的，默认开启。

  /**
   * 设置日志是否打开
   */
  public static void setIsLog(boolean isLog) {
    VideoLogUtil.isLog = isLog;
  }

  public static void d(String message) {
    if (isLog)
      Log.d(TAG, message);
  }

  public static void i(String message) {
    if (isLog)
      Log.i(TAG, message);
  }

  public static void e(String message, Throwable e) {
    if (isLog)
      Log.e(TAG, message, e);
  }

}
