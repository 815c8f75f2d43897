/*
 * Shows videos in a two-column grid and loads them page by page through ApiManager, which reports
 * back to this screen's success and failure callbacks. Pull-to-refresh requests page 1 and
 * replaces the list, while scrolling to the end requests pageIndex and appends. mLoadMode is set
 * before each request so the shared callbacks know which kind of request they are answering, and
 * pageIndex moves on only when a page arrives. Tapping a video opens NewVideoActivity with that
 * item's details and the whole loaded list.
 */
package com.drabetec.app.activitys;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.VideoListAdapter;
import com.drabetec.app.app.APPConfig;
import com.drabetec.app.entities.NewHomeVideoData;
import com.drabetec.app.iviews.HomeVideoListView;
import com.drabetec.app.utils.DataLoadMode;
import com.drabetec.app.utils.ScreenUtil;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.views.GridSpacingItemDecoration;
import com.drabetec.app.views.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 视频列表页
 */
public class VideoListActivity extends BaseActivity implements HomeVideoListView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeLayout;


    VideoListAdapter adapter;
    /**
     * The page the next load-more request asks for; it starts at 1 so the first initData fetches
     * the first page, and only a successful response moves it on.
     */
    private int pageIndex = 1;
    /**
     * Starts as REFRESH so the first response replaces the adapter's data rather than appending to
     * it.
     */
    private DataLoadMode mLoadMode = DataLoadMode.REFRESH;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);

        titleBar.setTitleText("视频学习");
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeft(R.drawable.btn_back_white);

        titleBar.setIvLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        initList();
    }

    private void initList() {
        adapter = new VideoListAdapter(mActivity);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        // 20 dp converted to pixels for the current screen density, used as the gap between grid
        // cells.
        int spacing = ScreenUtil.dip2px(mContext, 20);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2, spacing, false);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                String url = adapter.getData().get(position).getVideoSysFilesEntity().getUrl();

                intent = new Intent(mContext, NewVideoActivity.class);
                intent.putExtra("id", adapter.getData().get(position).getId());
                intent.putExtra("url", url);
                // The whole loaded list, not just the tapped item, is passed as JSON so the player
                // screen receives every video loaded so far.
                intent.putExtra("videoList", gson.toJson(adapter.getData()));
                intent.putExtra("title", adapter.getData().get(position).getTitle());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses initData, which requests whatever page pageIndex currently
                // holds.
                mLoadMode = DataLoadMode.LOAD_MORE;
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        ApiManager.getHomeVideoList(mActivity, pageIndex, this);
    }

    @Override
    public void showHomeVideoListSuccess(NewHomeVideoData responst) {
        List<NewHomeVideoData.DataBean.RecordsBean> arrayList = responst.getData().getRecords();
        // After a refresh, pageIndex is forced to 2 because the refresh fetched page 1; after a
        // load-more of page 2, it simply becomes 3.
        pageIndex++;
        if (mLoadMode == DataLoadMode.REFRESH) {
            adapter.setNewData(arrayList);
            pageIndex = 2;
            adapter.setEnableLoadMore(true);
        } else {
            if (arrayList.size() > 0) {
                adapter.addData(arrayList);
            } else {
                adapter.loadMoreEnd(false);
            }
        }
        // A page shorter than load_num_every_page is taken as the last one, so the adapter stops
        // asking for more; a full page lets it ask again.
        if (arrayList.size() < APPConfig.load_num_every_page) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void getHomeVideoListFailure() {
        // A failed refresh only re-enables load-more, which onRefresh turned off; a failed
        // load-more is marked as failed in the adapter, and the list already shown stays in place.
        if (mLoadMode == DataLoadMode.REFRESH) {
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onRefresh() {
        mLoadMode = DataLoadMode.REFRESH;
        // Load-more stays off while the refresh is pending, so a scroll cannot switch mLoadMode to
        // LOAD_MORE before the page-1 response arrives; either callback turns it back on.
        adapter.setEnableLoadMore(false);
        // The spinner is hidden at once rather than when the response arrives.
        swipeLayout.setRefreshing(false);
        // Page 1 is asked for without resetting pageIndex, so a failed refresh keeps paging the
        // list still shown.
        ApiManager.getHomeVideoList(mActivity, 1, this);
    }
}
