// Stand-in for the Aliyun VOD player SDK's IAliyunVodPlayer (com.aliyun.vodplayer.media), written from
// the app's callers: the states and listener types they use.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState { Idle, Prepared, Started, Paused, Stopped, Completed }

    enum VideoScalingMode { VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING }

    interface LockPortraitListener {
        void onLockScreenMode(int i);
    }

    interface OnPreparedListener {
        void onPrepared();
    }
}
