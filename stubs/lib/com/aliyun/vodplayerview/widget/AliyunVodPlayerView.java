// Stand-in for the Aliyun VOD player SDK's AliyunVodPlayerView (com.aliyun.vodplayerview.widget),
// written from the app's callers: an empty view that logs what it is given.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

public class AliyunVodPlayerView extends FrameLayout {
    private static final String TAG = "AliyunVodPlayerView";

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLockPortraitMode(IAliyunVodPlayer.LockPortraitListener listener) {
        Log.i(TAG, "setLockPortraitMode");
    }

    public void setLocalSource(AliyunLocalSource source) {
        Log.i(TAG, "setLocalSource " + source.getSource());
    }

    public void setPlayingCache(boolean enable, String dir, int maxDurationSec, long maxSize) {
        Log.i(TAG, "setPlayingCache " + enable + " " + dir + " " + maxDurationSec + " " + maxSize);
    }
}
