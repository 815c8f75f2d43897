// Stand-in for the Aliyun VOD player SDK's AliyunVodPlayer (com.aliyun.vodplayer.media), written from
// the app's callers: no media is decoded or drawn; it moves through its states, calls the prepared
// listener on the main thread, and logs what it was asked.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    private static final String TAG = "AliyunVodPlayer";
    /**
     * Never becomes Completed here, since nothing plays; the SDK player reaches it when a video
     * ends, so tests set this field by reflection.
     */
    private PlayerState state = PlayerState.Idle;
    private OnPreparedListener onPreparedListener;

    public AliyunVodPlayer(Context context) {
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void setDisplay(SurfaceHolder holder) {
        Log.i(TAG, "setDisplay");
    }

    public void surfaceChanged() {
        Log.i(TAG, "surfaceChanged");
    }

    public void enableNativeLog() {
        Log.i(TAG, "enableNativeLog");
    }

    public void setPlayingCache(boolean enable, String dir, int maxDurationSec, long maxSize) {
        Log.i(TAG, "setPlayingCache " + enable + " " + dir + " " + maxDurationSec + " " + maxSize);
    }

    public void setCirclePlay(boolean circlePlay) {
        Log.i(TAG, "setCirclePlay " + circlePlay);
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        Log.i(TAG, "setVideoScalingMode " + mode);
    }

    public void setMuteMode(boolean mute) {
        Log.i(TAG, "setMuteMode " + mute);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /** Prepares on a later main-thread turn, so a listener set right after this call still hears it. */
    public void prepareAsync(AliyunLocalSource source) {
        Log.i(TAG, "prepareAsync " + source.getSource());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                state = PlayerState.Prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        setState(PlayerState.Started);
    }

    public void pause() {
        if (state == PlayerState.Started) {
            setState(PlayerState.Paused);
        }
    }

    public void resume() {
        if (state == PlayerState.Paused) {
            setState(PlayerState.Started);
        }
    }

    public void stop() {
        setState(PlayerState.Stopped);
    }

    public void release() {
        Log.i(TAG, "release");
    }

    private void setState(PlayerState newState) {
        state = newState;
        Log.i(TAG, "state " + newState);
    }
}
