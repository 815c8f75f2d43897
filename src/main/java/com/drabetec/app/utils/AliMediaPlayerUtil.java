/*
 * Static helpers around the Aliyun VOD player. One installs a lock-portrait listener that switches
 * the activity window and player view between normal and fullscreen display, with per-device
 * exceptions. The other two turn a URL string into a local source and enable an on-disk playing
 * cache under external storage: one on the player view, the other on a bare player that it also
 * starts once prepared. The methods share no state and can be called in any order.
 */
package com.drabetec.app.utils;

import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

public class AliMediaPlayerUtil {

    /**
     * 让全屏状态锁定为竖屏
     *
     * @param activity
     * @param playerView
     */
    public static void setLockPortraitMode(AppCompatActivity activity,AliyunVodPlayerView playerView) {
        // The listener is given only a mode number; mode 1 takes the restore path, and every other
        // value takes the fullscreen path.
        playerView.setLockPortraitMode(new IAliyunVodPlayer.LockPortraitListener() {
            @Override
            public void onLockScreenMode(int mode) {
                // Mode 1 shows the action bar again on the three listed devices only, but clears
                // the fullscreen window flag and system UI flags on every device.
                if (mode == 1) {
                    // 如果开启了锁竖屏模式，则隐藏物理back按钮和ActionBar
                    if (android.os.Build.DEVICE.equalsIgnoreCase("mx5") || android.os.Build.DEVICE.equalsIgnoreCase("Redmi Note2")
                            || android.os.Build.DEVICE.equalsIgnoreCase("Z00A_1")) {
                        activity.getSupportActionBar().show();
                    }
                    // Undoes both the window flag and the system UI flags set in the other branch.
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                } else {
                    // On these three devices the fullscreen path only hides the action bar; no
                    // window flag or system UI flag is set, so the later clear in mode 1 has
                    // nothing to undo for them.
                    if (android.os.Build.DEVICE.equalsIgnoreCase("mx5") || android.os.Build.DEVICE.equalsIgnoreCase("Redmi Note2")
                            || android.os.Build.DEVICE.equalsIgnoreCase("Z00A_1")) {
                        activity.getSupportActionBar().hide();
                    } else if (android.os.Build.DEVICE.equalsIgnoreCase("V4") && Build.MANUFACTURER.equalsIgnoreCase("Meitu")){
                        // 该机型不切换全屏
                    } else {
                        // Devices outside both lists get the fullscreen window flag plus the
                        // immersive system UI flags below.
                        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        // The LAYOUT flags keep the view laid out as if the status and navigation
                        // bars were absent, so content does not jump when they are hidden by the
                        // last two flags.
                        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                }
            }
        });
    }

    /**
     * 播放地址加载方式
     *
     * @param VideoUrl             设置视频播放源
     */
    public static void AliMediaPlayerPrepare(AliyunVodPlayerView playerView,String VideoUrl){
        // The URL string is passed unchanged as the source of a local-source object; no validation
        // is done here.
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(VideoUrl);
        AliyunLocalSource localSource = alsb.build();
        //缓存保存时长（5天）
        int num = 5 * 24 * 3600;
        // The cache duration argument is 5 × 24 × 3600 = 432000, and 2048 is passed as the size
        // argument; files go under the external storage root plus /aliyun/video.
        playerView.setLocalSource(localSource);
        playerView.setPlayingCache(true, Environment.getExternalStorageDirectory().getAbsolutePath()+
                "/aliyun/video", num, 2048);
    }

    /**
     * 准备播放，设置官方播放源播放
     *  @param player           播放视频对象
     * @param VideoUrl             设置视频播放源
     * @param seekTo           未使用
     * @param mute             是否静音，true：静音，false：不静音
     * @param circlePlay       是否循环播放，true：循环播放，false：非循环播放
     */
    public static void aliyunVodPlayerPrepareAndStart(final AliyunVodPlayer player, String VideoUrl, final int seekTo, final boolean mute, final boolean circlePlay){
        // Native logging is switched on for every player prepared through this method.
        player.enableNativeLog();
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setSource(VideoUrl);
        AliyunLocalSource source = asb.build();
        // 设置缓存模式
        String dirStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        // Here the duration argument is 60 × 60 = 3600 and the size argument 300, with cache files
        // under the external storage root plus /test_save_cache.
        player.setPlayingCache(true,dirStr,60*60,300);
        player.setCirclePlay(circlePlay);//设置是否循环。
        // This scaling mode fills the view and crops whatever overflows, keeping the aspect ratio.
        player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        // Preparation is asynchronous; playback starts only from the prepared listener below.
        player.prepareAsync(source);
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Mute is applied just before start, once the player reports it is prepared; the
                // seekTo argument is not read anywhere in this method.
                player.setMuteMode(mute);
                player.start();
            }
        });
    }
}
