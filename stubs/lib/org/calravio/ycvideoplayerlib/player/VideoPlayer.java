// Stand-in for YCVideoPlayer's VideoPlayer (org.calravio.ycvideoplayerlib), written from the app's
// callers: decodes and draws nothing; it holds its controller, moves through idle, playing and paused,
// registers with VideoPlayerManager when started, and logs what it was asked.
package org.calravio.ycvideoplayerlib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.calravio.ycvideoplayerlib.utils.VideoLogUtil;

import java.util.Map;

public class VideoPlayer extends FrameLayout {
    private static final int STATE_IDLE = 0, STATE_PLAYING = 1, STATE_PAUSED = 2;
    private int state = STATE_IDLE;
    private String url;
    private VideoPlayerController controller;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerType(int playerType) {
        VideoLogUtil.d("setPlayerType " + playerType);
    }

    /**
     * The headers map is ignored in this stub. The library keeps it and hands it to the media
     * player together with the url.
     */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        VideoLogUtil.d("setUp " + url);
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        VideoLogUtil.d("continueFromLastPosition " + continueFromLastPosition);
    }

    public void setSpeed(float speed) {
        VideoLogUtil.d("setSpeed " + speed);
    }

    public void setController(VideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public void start() {
        if (state == STATE_IDLE) {
            VideoPlayerManager.instance().setCurrentVideoPlayer(this);
            state = STATE_PLAYING;
            VideoLogUtil.d("start " + url);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
            VideoLogUtil.d("pause");
        }
    }

    public void restart() {
        if (state == STATE_PAUSED) {
            state = STATE_PLAYING;
            VideoLogUtil.d("restart");
        }
    }

    public void release() {
        state = STATE_IDLE;
        VideoLogUtil.d("release");
    }
}
