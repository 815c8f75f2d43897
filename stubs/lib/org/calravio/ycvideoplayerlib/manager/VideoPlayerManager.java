// Stand-in for YCVideoPlayer's VideoPlayerManager (org.calravio.ycvideoplayerlib), written from the
// app's callers: tracks the player that started last. There is no full screen, so Back is never consumed.
package org.calravio.ycvideoplayerlib.manager;

import org.calravio.ycvideoplayerlib.player.VideoPlayer;

public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    private VideoPlayer current;

    public static synchronized VideoPlayerManager instance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public void setCurrentVideoPlayer(VideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public void suspendVideoPlayer() {
        if (current != null && current.isPlaying()) {
            current.pause();
        }
    }

    public void resumeVideoPlayer() {
        if (current != null && current.isPaused()) {
            current.restart();
        }
    }

    public void releaseVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    public boolean onBackPressed() {
        return false;
    }
}
