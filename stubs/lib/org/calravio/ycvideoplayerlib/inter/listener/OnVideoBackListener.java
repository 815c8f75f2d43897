// Stand-in for YCVideoPlayer's OnVideoBackListener (org.calravio.ycvideoplayerlib), written from the app's callers.
package org.calravio.ycvideoplayerlib.inter.listener;

public interface OnVideoBackListener {
    void onBackClick();
}
