// Stand-in for YCVideoPlayer's VideoPlayerController (org.calravio.ycvideoplayerlib), written from the
// app's callers: draws nothing; a tap on it plays, pauses or resumes its player, as the play button
// would. It has no back button (the caller hides the top bar), so the back listener is only logged.
package org.calravio.ycvideoplayerlib.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;
import org.calravio.ycvideoplayerlib.utils.VideoLogUtil;

public class VideoPlayerController extends FrameLayout {
    private VideoPlayer videoPlayer;

    public VideoPlayerController(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer == null) {
                    return;
                }
                if (videoPlayer.isIdle()) {
                    videoPlayer.start();
                } else if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                } else if (videoPlayer.isPaused()) {
                    videoPlayer.restart();
                }
            }
        });
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setTitle(String title) {
        VideoLogUtil.d("setTitle " + title);
    }

    public void setLoadingType(int type) {
        VideoLogUtil.d("setLoadingType " + type);
    }

    public void setTopVisibility(boolean visible) {
        VideoLogUtil.d("setTopVisibility " + visible);
    }

    public void setOnVideoBackListener(OnVideoBackListener listener) {
        VideoLogUtil.d("setOnVideoBackListener");
    }
}
