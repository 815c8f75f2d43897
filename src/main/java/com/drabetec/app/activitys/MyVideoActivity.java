/*
 * Plays one video from the url extra with the Aliyun VOD player on a SurfaceView, titled with the
 * title extra. initView creates the player, and initData reads the extras and hooks up the surface
 * callbacks. Playback starts only when the play icon is tapped. The icon is visible while playback
 * is paused or not yet started and invisible while playing, and tapping the video surface during
 * playback pauses it.
 */
package com.drabetec.app.activitys;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.utils.AliMediaPlayerUtil;
import com.drabetec.app.views.TitleBarView;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

public class MyVideoActivity extends BaseActivity {
    /**
     * Created in initView and released in onDestroy; every control path goes through this one
     * instance.
     */
    AliyunVodPlayer mVodPlayer;
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.surface_view)
    SurfaceView surface_view;
    @BindView(R.id.img_play)
    ImageView imageView;
    private String url;
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_video;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleColor(R.color.white);
        titleBar.setTitleTextSize(18);
        titleBar.setIvLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mVodPlayer = new AliyunVodPlayer(mActivity);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("title");
        titleBar.setTitleText(name);
        // The callback only connects the player to the surface; it does not start playback.
        initSurfaceView(surface_view, mVodPlayer);
    }

    @OnClick({R.id.surface_view, R.id.img_play})
    public void onViewClicked(View view) {
        // The state is read once per click and decides the action for both targets.
        IAliyunVodPlayer.PlayerState playerState = mVodPlayer.getPlayerState();
        switch (view.getId()) {
            case R.id.surface_view:
                // Tapping the picture can only pause; resuming always goes through the play icon.
                if (mVodPlayer != null && playerState == IAliyunVodPlayer.PlayerState.Started) {
                    mVodPlayer.pause();
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_play:
                if (mVodPlayer != null) {
                    // Idle, or Completed after the video played to its end, triggers a fresh prepare
                    // and start; other states such as Prepared or Stopped fall through with no action.
                    if (playerState == IAliyunVodPlayer.PlayerState.Idle || playerState == IAliyunVodPlayer.PlayerState.Completed) {
                        start(url);
                        imageView.setVisibility(View.INVISIBLE);
                    } else if (playerState == IAliyunVodPlayer.PlayerState.Started) {
                        mVodPlayer.pause();
                        imageView.setVisibility(View.VISIBLE);
                    } else if (playerState == IAliyunVodPlayer.PlayerState.Paused) {
                        mVodPlayer.resume();
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * 初始化播放器窗体
     *
     * @param surfaceView
     */
    private void initSurfaceView(SurfaceView surfaceView, final AliyunVodPlayer player) {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The player can render only once the surface exists, so the display is attached
                // here rather than in initView.
                player.setDisplay(surfaceHolder);
            }

            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int widght, int height) {
                // Tells the player the surface geometry changed and sets a translucent pixel
                // format on the holder.
                player.surfaceChanged();
                surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
            }

            // Nothing is detached here; the player is stopped and released in onDestroy.
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });
    }

    /**
     * Posts the prepare-and-start call to a new Handler on the calling thread, so it runs after
     * the current click handling returns. The url is passed with the fixed arguments shown.
     */
    public void start(final String url) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AliMediaPlayerUtil.aliyunVodPlayerPrepareAndStart(mVodPlayer, url, 0, false, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the base teardown so the player is not
        // left running against a released surface, nor holding its resources.
        if (mVodPlayer != null) {
            mVodPlayer.stop();
            mVodPlayer.release();
        }
        super.onDestroy();

    }
}
