/*
 * Plays one video passed in through the launching Intent and shows a grid of up to six other
 * videos from the same list as recommendations. initView reads the extras, sends the URL through
 * the app's caching proxy, and wires up the player and the grid. initData then decodes the JSON
 * list, drops the current entry and picks the recommendations. Tapping a recommendation finishes
 * this screen and starts a fresh instance with that video's URL, id and title plus the same JSON
 * list. Lifecycle callbacks suspend, resume and release the shared player.
 */
package com.drabetec.app.activitys;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.VideoRecommendListAdapter;
import com.drabetec.app.app.MyApplication;
import com.drabetec.app.entities.NewHomeVideoData;
import com.drabetec.app.utils.ScreenUtil;
import com.drabetec.app.views.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.calravio.ycvideoplayerlib.controller.VideoPlayerController;
import org.calravio.ycvideoplayerlib.inter.listener.OnVideoBackListener;
import org.calravio.ycvideoplayerlib.manager.VideoPlayerManager;
import org.calravio.ycvideoplayerlib.player.VideoPlayer;

public class NewVideoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.video_player)
    VideoPlayer videoPlayer;
    private String id;
    private String url;
    /**
     * JSON array of the records this video came from. It is passed unchanged to each next
     * instance, so recommendations keep drawing from the same pool.
     */
    private String videoList;
    private String title;
    private String type;

    VideoRecommendListAdapter adapter;
    private List<NewHomeVideoData.DataBean.RecordsBean> myVideoList = new ArrayList<>();
    /**
     * myVideoList holds the decoded records; list is a working copy that initData trims and
     * samples from, leaving myVideoList as decoded.
     */
    private List<NewHomeVideoData.DataBean.RecordsBean> list = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_video;
    }

    @Override
    protected void initView(){
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        videoList = getIntent().getStringExtra("videoList");

        videoPlayer.setPlayerType(222);
        tv_title.setText(title);
        // The player is given a local proxy URL from the shared cache server instead of the remote
        // URL, so the stream goes through the cache as it plays.
        HttpProxyCacheServer proxy = MyApplication.getProxy(this);
        String proxyUrl = proxy.getProxyUrl(url);
        videoPlayer.setUp(proxyUrl,null);
        videoPlayer.continueFromLastPosition(false);
        videoPlayer.setSpeed(1.0f);
        final VideoPlayerController videoPlayerController = new VideoPlayerController(this);
        videoPlayerController.setTitle("");
        videoPlayerController.setLoadingType(2);
        videoPlayerController.setTopVisibility(false);
        // The controller's back button goes through onBackPressed, so the player manager gets the
        // first chance to handle it.
        videoPlayerController.setOnVideoBackListener(new OnVideoBackListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });


        videoPlayer.setController(videoPlayerController);

        adapter = new VideoRecommendListAdapter(mActivity);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        recyclerView.setAdapter(adapter);
        // 20 dp converted to pixels, used as the gap between cells of the two-column grid.
        int spacing = ScreenUtil.dip2px(mContext, 20);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2, spacing, false);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter madapter, View view, int position) {

                // finish() only schedules this screen to close, so the adapter data can still be
                // read below to build the next screen's extras.
                finish();
                String url = adapter.getData().get(position).getVideoSysFilesEntity().getUrl();
                intent = new Intent(mContext,NewVideoActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("id",adapter.getData().get(position).getId());
                intent.putExtra("videoList",videoList);
                intent.putExtra("title",adapter.getData().get(position).getTitle());
                startActivity(intent);

            }
        });
    }

    @Override
    protected void initData(){
        // TypeToken captures the generic list type, so Gson builds RecordsBean elements rather
        // than untyped maps.
        Type listType = new TypeToken<List<NewHomeVideoData.DataBean.RecordsBean>>() {}.getType();
        myVideoList = gson.fromJson(videoList, listType);
        list.addAll(myVideoList);
        // Removes the record whose id matches the video now playing, so it is not recommended to
        // itself.
        for (int i = 0; i < list.size(); i++){
            if(id.equals(list.get(i).getId())){
                list.remove(i);
            }
        }
        // With more than six candidates, six are drawn at random without repeats. Each pick is
        // removed from list, so the bound shrinks: for example, nine candidates give draws from 9,
        // 8, 7, 6, 5 and 4 entries. Six or fewer candidates are shown as they are.
        if(list.size() > 6){
            List<NewHomeVideoData.DataBean.RecordsBean> listRandom = new ArrayList<>();
            for (int j= 6;j >= 1; j--){
                Random random = new Random();
                double v = Math.random();
                int i = random.nextInt(list.size());
                listRandom.add(list.get(i));
                list.remove(i);
            }
            adapter.setNewData(listRandom);
        }else {
            adapter.setNewData(list);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayerManager.instance().suspendVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released when the screen is destroyed, including when a recommendation tap
        // finishes it.
        VideoPlayerManager.instance().releaseVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the player manager first. Only when it reports that it did not handle the
        // press is the player released and the screen closed.
        if (!VideoPlayerManager.instance().onBackPressed()){
            VideoPlayerManager.instance().releaseVideoPlayer();
            super.onBackPressed();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VideoPlayerManager.instance().resumeVideoPlayer();
    }

}
