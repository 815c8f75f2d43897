/*
 * Builds the home screen as one RecyclerView whose single header holds a banner, a marquee of
 * pinned articles, a horizontal video grid and category tabs, and whose rows are a paged article
 * list. initView creates and wires every view and adapter, and initData then fires five ApiManager
 * requests. Each request answers through one of the implemented show…Success or …Failure
 * callbacks, so initView must run before any answer arrives. Paging state (pageIndex, mLoadMode,
 * className) is shared by the load-more listener, onRefresh, tab selection and
 * showHomeArticleSuccess.
 */
package com.drabetec.app.fragments;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.ArticleListActivity;
import com.drabetec.app.activitys.NewVideoActivity;
import com.drabetec.app.activitys.VideoListActivity;
import com.drabetec.app.activitys.WebViewActivity;
import com.drabetec.app.adapter.HomeVideoAdapter;
import com.drabetec.app.adapter.NewHomeAdapter;
import com.drabetec.app.app.APPConfig;
import com.drabetec.app.entities.ClassName;
import com.drabetec.app.entities.ClassNameData;
import com.drabetec.app.entities.CommonSymptomData;
import com.drabetec.app.entities.HomeArticleSeeNumData;
import com.drabetec.app.entities.NewHomeArticleData;
import com.drabetec.app.entities.NewHomeBannerData;
import com.drabetec.app.entities.NewHomeVideoData;
import com.drabetec.app.fragments.base.BaseFragment;
import com.drabetec.app.iviews.HomeArticleSeeNumView;
import com.drabetec.app.iviews.HomeBannerListView;
import com.drabetec.app.iviews.HomeGetClassNameListView;
import com.drabetec.app.iviews.HomeIsTopistView;
import com.drabetec.app.iviews.HomeVideoListView;
import com.drabetec.app.iviews.NewHomeArticleListView;
import com.drabetec.app.utils.DataLoadMode;
import com.drabetec.app.utils.ScreenUtil;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.views.CustomViewGridView;
import com.drabetec.app.views.EnhanceTabLayout;
import com.drabetec.app.views.imageslide.ImageSlideView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sunsky.marqueeview.MarqueeView;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：home 首页
 */

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HomeVideoListView, HomeBannerListView, NewHomeArticleListView, HomeGetClassNameListView, HomeIsTopistView, HomeArticleSeeNumView {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.list_home)
    RecyclerView listHome;
    MZBannerView mzBannerView;
    MarqueeView marqueeView;
    CustomViewGridView gridView;
    TextView btn_more_video, btn_more_article;
    CustomViewGridView rvMstj;
    /**
     * Fixed symptom entries filled in initView; setViewLines reads them two at a time.
     */
    List<CommonSymptomData> data = new ArrayList<>();
    /**
     * Row views built by setViewLines, one per pair of symptom entries.
     */
    List<View> views1 = new ArrayList<>();
    /**
     * Page number the next load-more asks for; showHomeArticleSuccess advances it.
     */
    private int pageIndex = 1;
    /**
     * Tells the article callbacks whether an answer replaces the list (REFRESH) or is appended
     * (LOAD_MORE).
     */
    private DataLoadMode mLoadMode = DataLoadMode.REFRESH;
    private NewHomeAdapter homeAdapter;
    EnhanceTabLayout xTabLayout;
    /**
     * Category filter sent with every article request; it is set to empty when the first tab is
     * chosen.
     */
    private String className = "";
    private ImageSlideView imageSlideView;
    HomeVideoAdapter adapter;
    /**
     * list2 and list3 always receive the same video records; list2 is indexed by grid position,
     * and list3 is sent whole as JSON to the video screen.
     */
    List<NewHomeVideoData.DataBean.RecordsBean> list2 = new ArrayList<>();
    List<NewHomeVideoData.DataBean.RecordsBean> list3 = new ArrayList<>();
    List<NewHomeArticleData.DataBean.RecordsBean> list = new ArrayList<>();
    ImageView imv_home_left, imv_home_right;


    public HomeFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Drives the banner: it fills mzBannerView on banner success and starts or stops its
        // turning in onResume and onPause.
        imageSlideView = new ImageSlideView(mActivity);
        // The header is inflated with no parent, and all header views are looked up from it, so
        // they exist only after this point.
        View header = mLayoutInflater.inflate(R.layout.item_home_top_layout, null);
        mzBannerView = header.findViewById(R.id.mzBannerView);
        mzBannerView.setIndicatorRes(R.drawable.indicator_normal, R.drawable.indicator_selected);
        mzBannerView.setIndicatorVisible(true);
        marqueeView = header.findViewById(R.id.marqueeView);
        news_layout = header.findViewById(R.id.news_layout);
        btn_more_video = header.findViewById(R.id.btn_more_video);
        btn_more_article = header.findViewById(R.id.btn_more_article);
        xTabLayout = header.findViewById(R.id.tab_layout);
        btn_more_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VideoListActivity.class);
            }
        });
        btn_more_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ArticleListActivity.class);
            }
        });
        homeAdapter = new NewHomeAdapter();
        listHome.setAdapter(homeAdapter);
        // One vertical span makes the staggered manager behave as a plain single-column list.
        listHome.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter madapter, View view, int position) {
                //浏览量
                selectSeeNum = homeAdapter.getData().get(position);
                // The tapped record is kept in selectSeeNum, and the article opens only when this
                // view-count call succeeds, so a failed call opens nothing.
                ApiManager.addYuLan(mActivity, homeAdapter.getData().get(position).getId(), HomeFragment.this);
            }
        });
        homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more pages through the currently selected category, asking for pageIndex,
                // which the last successful answer set.
                mLoadMode = DataLoadMode.LOAD_MORE;
                ApiManager.getArticleList(mActivity, className, pageIndex, HomeFragment.this);

            }
        });
        homeAdapter.addHeaderView(header);
        rvMstj = header.findViewById(R.id.ctv_gv);
        gridView = header.findViewById(R.id.gvHotCampaign);
        imv_home_left = header.findViewById(R.id.imv_home_left);
        imv_home_right = header.findViewById(R.id.imv_home_right);
        adapter = new HomeVideoAdapter();
        // The video adapter gets its inflater and activity before it is attached to the grid.
        adapter.putInitData(getLayoutInflater(), mActivity);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has one column per record, so the tapped position is also the index
                // into list2.
                String url = list2.get(position).getVideoSysFilesEntity().getUrl();
                intent = new Intent(mContext, NewVideoActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("videoList", gson.toJson(list3));
                intent.putExtra("title", list2.get(position).getTitle());
                intent.putExtra("id", list2.get(position).getId());
                startActivity(intent);
            }
        });

        // Twelve fixed entries, each a name and a page link; setViewLines turns each pair into one
        // row.
        data = new ArrayList<>();
        data.add(new CommonSymptomData("腰椎间盘突出", "https://mp.weixin.qq.com/s/wpcwHbM4SCNQtmg3BYRTlw"));
        data.add(new CommonSymptomData("颈椎病", "https://mp.weixin.qq.com/s/q19U7IGKV-uMJDxlfIGiCg"));
        data.add(new CommonSymptomData("月经不调（闭经、量小、崩漏）", "https://mp.weixin.qq.com/s/vzvTWBIx5c32zaGKvS4mgg"));
        data.add(new CommonSymptomData("感冒", "https://mp.weixin.qq.com/s/TqbIVTQ0TLEplsx0WOmgRQ"));
        data.add(new CommonSymptomData("乳腺增生", "https://mp.weixin.qq.com/s/4oDhojFrxrBtej2RpgjZqQ"));
        data.add(new CommonSymptomData("肩周炎", "https://mp.weixin.qq.com/s/EHy-GXz2rev2ukbNPAThrg"));
        data.add(new CommonSymptomData("前列腺炎", "https://mp.weixin.qq.com/s/sK2BNE_WkqSOIP4G1_Ix_g"));
        data.add(new CommonSymptomData("失眠", "https://mp.weixin.qq.com/s/nAxNO_h7Lf9H3SLsYHsqog"));
        data.add(new CommonSymptomData("高血压", "https://mp.weixin.qq.com/s/6tUTEBdlPQoYdZPfhQKaTQ"));
        data.add(new CommonSymptomData("便秘", "https://mp.weixin.qq.com/s/6EcrmXAMrhwEdk5z3xytpA"));
        data.add(new CommonSymptomData("咽炎", "https://mp.weixin.qq.com/s/QTcNtrXQR8GxRzVfM0buTA"));
        data.add(new CommonSymptomData("支气管炎", "https://mp.weixin.qq.com/s/vSjH7anwUrXDa8UE9Gc8hQ"));


    }

    /**
     * Steps i by two, so twelve entries give six rows (i = 0, 2, … 10). With an odd count the last
     * row's second slot falls back to entry 0, in both its text and its click; five entries give
     * rows at 0, 2 and 4, and the right slot of row 4 shows entry 0.
     */
    private void setViewLines() {
        // Cleared first, so calling this again rebuilds the rows rather than appending to them.
        views1.clear();
        for (int i = 0; i < data.size(); i = i + 2) {
            // A final copy of i is needed because the click listeners below capture it.
            final int position = i;
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_view, null);
            TextView tv1 = moreView.findViewById(R.id.tv1);
            TextView tv2 = moreView.findViewById(R.id.tv2);
            moreView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(mContext, WebViewActivity.class);
                    // Latin letters are stripped from the name before it becomes the page title;
                    // the link is passed unchanged.
                    String name = data.get(position).getName().replaceAll("[a-zA-Z]", "");
                    intent.putExtra("url", data.get(position).getUrl());
                    intent.putExtra("title", name);
                    startActivity(intent);
                }
            });
            moreView.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same bounds check as the text at 218, so the slot opens the entry
                    // whose name it displays.
                    if (data.size() > position + 1) {
                        String name = data.get(position + 1).getName().replaceAll("[a-zA-Z]", "");
                        intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", data.get(position + 1).getUrl());
                        intent.putExtra("title", name);
                        startActivity(intent);
                    } else {
                        String name = data.get(0).getName().replaceAll("[a-zA-Z]", "");
                        intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", data.get(0).getUrl());
                        intent.putExtra("title", name);
                        startActivity(intent);
                    }
                }
            });
            tv1.setText(data.get(i).getName());
            if (data.size() > i + 1) {
                tv2.setText(data.get(i + 1).getName());
            } else {
                tv2.setText(data.get(0).getName());
            }
            views1.add(moreView);
        }
    }

    @Override
    public void initData() {
        // The five requests are independent and may answer in any order. The articles start at
        // pageIndex 1 with an empty className, so the first page is unfiltered.
        ApiManager.getHomeVideoList(mActivity, 1, this);
        ApiManager.getArticleList(mActivity, className, pageIndex, this);
        ApiManager.getBannerList(mActivity, this);
        ApiManager.getClassName(mActivity, this);
        ApiManager.getIstopList(mActivity, this);

    }

    @Override
    public void onRefresh() {
        // A refresh asks for page 1; pageIndex moves only on success, so a failed refresh keeps
        // paging the list still shown. Load-more is disabled so a load-more request cannot run
        // while page 1 reloads. The current className is kept, so the selected tab still filters.
        mLoadMode = DataLoadMode.REFRESH;
        homeAdapter.setEnableLoadMore(false);
        // The spinner is hidden at once, not when the answers arrive.
        swipeLayout.setRefreshing(false);
        ApiManager.getHomeVideoList(mActivity, 1, this);
        ApiManager.getArticleList(mActivity, className, 1, this);
        ApiManager.getBannerList(mActivity, this);
        // Class names are not requested again, so the tabs stay as they were built.
        ApiManager.getIstopList(mActivity, this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The marquee flips only between onStart and onStop; the isFlipping checks stop it from
        // being started or stopped twice.
        if (!marqueeView.isFlipping()) {
            marqueeView.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (marqueeView.isFlipping()) {
            marqueeView.stopFlipping();
        }
    }

    //暂停定时滚动
    @Override
    public void onPause() {
        super.onPause();
        imageSlideView.stopTurning(mzBannerView);
    }

    //开始定时滚动
    @Override
    public void onResume() {
        super.onResume();
        imageSlideView.start(mzBannerView);
    }

    @Override
    public void showHomeVideoListSuccess(NewHomeVideoData data) {
        // Each answer replaces both lists rather than adding to them.
        List<NewHomeVideoData.DataBean.RecordsBean> list = data.getData().getRecords();
        list2.clear();
        list3.clear();
        list3.addAll(list);
        list2.addAll(list);
        DisplayMetrics metric1 = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric1);
        // Column width leaves room for spacing so two columns fill the screen; on a 1080 px screen
        // at density 3, dip2px(60) is 180, so each column is (1080 − 180) / 2 = 450 px.
        int width1 = (metric1.widthPixels - ScreenUtil.dip2px(60)) / 2;
        // Total width is one column plus one gap per record, plus a trailing gap; with the numbers
        // above and four records that is (450 + 60) × 4 + 60 = 2100 px, a single row wider than
        // the screen.
        int allWidth1 = (width1 + ScreenUtil.dip2px(20)) * list2.size() + ScreenUtil.dip2px(20);
        //设置grid的整体宽度
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(allWidth1,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params1);
        gridView.setColumnWidth(width1);// 设置列表项宽
        gridView.setHorizontalSpacing(ScreenUtil.dip2px(20)); // 设置列表项水平间距
        // NO_STRETCH keeps each column at width1 instead of spreading the columns to fill the
        // width.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(list2.size()); // 设置列数量=列表集合数
        // The adapter is given the new records and then told to redraw.
        adapter.putData(list2);
        adapter.notifyDataSetChanged();

    }

    /**
     * On failure the grid keeps whatever it last showed.
     */
    @Override
    public void getHomeVideoListFailure() {

    }

    @Override
    public void showHomeBannerListSuccess(NewHomeBannerData data) {
        List<NewHomeBannerData.DataBean.RecordsBean> list = data.getData().getRecords();
        // The records are handed to imageSlideView, which fills mzBannerView with them.
        imageSlideView.setBanner(mActivity, mzBannerView, list);
    }

    @Override
    public void getHomeBannerListFailure() {

    }

    @Override
    public void showHomeArticleSuccess(NewHomeArticleData data) {
        List<NewHomeArticleData.DataBean.RecordsBean> list = data.getData().getRecords();
        // Incremented before the mode check: a load-more answer for page 3 leaves pageIndex at 4,
        // while the refresh branch overwrites it.
        pageIndex++;
        if (mLoadMode == DataLoadMode.REFRESH) {
            homeAdapter.setNewData(list);
            pageIndex = 2; // a refresh shows page 1, however many page-1 answers (initData, first tab) arrive
            homeAdapter.setEnableLoadMore(true);
        } else {
            // An empty load-more page ends loading instead of appending nothing.
            if (list.size() > 0) {
                homeAdapter.addData(list);
            } else {
                homeAdapter.loadMoreEnd(false);
            }
        }
        // A page shorter than APPConfig.load_num_every_page marks the end of the list; a full page
        // lets the adapter ask for the next one.
        if (list.size() < APPConfig.load_num_every_page) {
            homeAdapter.loadMoreEnd(false);
        } else {
            homeAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getHomeArticleListFailure() {
        // A failed refresh keeps the old rows and turns load-more back on, since onRefresh and tab
        // selection turned it off; a failed load-more is reported to the adapter instead.
        if (mLoadMode == DataLoadMode.REFRESH) {
            homeAdapter.setEnableLoadMore(true);
        } else {
            homeAdapter.loadMoreFail();
        }
    }

    private List<ClassName> classNameList = new ArrayList<>();

    @Override
    public void showHomeGetClassNameListSuccess(ClassNameData data) {
        // Rebuilds the tab list with "全部" at id 0 and the server values after it; two server
        // values give ids 0, 1 and 2.
        List<ClassNameData.DataBean.RecordsBean> list = data.getData().getRecords();
        classNameList.clear();
        classNameList.add(new ClassName(0, "全部"));
        for (int i = 0; i < list.size(); i++) {
            classNameList.add(new ClassName(i + 1, list.get(i).getValue()));
        }
        // Tabs are added in classNameList order below, so tab.getPosition() indexes this list
        // directly.
        xTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("log", "onTabSelected");
                // The filter is chosen by name, so any tab whose name equals "全部" clears the
                // filter.
                if ("全部".equals(classNameList.get(tab.getPosition()).getName())) {
                    className = "";
                } else {
                    className = classNameList.get(tab.getPosition()).getName();
                }
                // Choosing a tab restarts paging the same way onRefresh does: page 1, refresh
                // mode, with load-more off until the answer arrives.
                pageIndex = 1;
                mLoadMode = DataLoadMode.REFRESH;
                homeAdapter.setEnableLoadMore(false);
                swipeLayout.setRefreshing(false);
                ApiManager.getArticleList(mActivity, className, pageIndex, HomeFragment.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Existing tabs are removed before the list is rebuilt, so they are never duplicated
        // (the classes load once, in initData).
        xTabLayout.clearTab();
        for (int i = 0; i < classNameList.size(); i++) {
            xTabLayout.addTab(classNameList.get(i).getName());
        }

    }

    @Override
    public void getHomeGetClassNameListFailure() {

    }

    /**
     * 快速滚动视图
     */
    LinearLayout news_layout;

    @Override
    public void showHomeIsTopSuccess(NewHomeArticleData data) {
        /**
         * views 装填所有的广告文案
         */
        List<View> views = new ArrayList<>();
        // Declared final because each item's click listener reads the record at its own position.
        final List<NewHomeArticleData.DataBean.RecordsBean> list = data.getData().getRecords();
        // An empty answer hides the whole marquee area instead of leaving an empty strip.
        if (list.size() > 0) {
            news_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                final int position = i;
                // One marquee item per pinned record; a click opens its content (not a link) in
                // WebViewActivity under a fixed title.
                View moreView = LayoutInflater.from(mActivity).inflate(R.layout.item_marqueeview, null);
                TextView textView = moreView.findViewById(R.id.text);
                textView.setText(list.get(position).getTitle());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String content = list.get(position).getContent();
                        intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("content", content);
                        intent.putExtra("title", "文章咨询");
                        startActivity(intent);
                    }
                });
                views.add(moreView);
            }
            // Replaces the marquee's items on each answer, so a refresh does not duplicate them.
            marqueeView.setViews(views);
        } else {
            news_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void getHomeIsTopListFailure() {

    }

    /**
     * The article row last tapped; the view-count answer updates it.
     */
    private NewHomeArticleData.DataBean.RecordsBean selectSeeNum;

    @Override
    public void showHomeArticleSeeNumSuccess(HomeArticleSeeNumData data) {
        // The page opens with the content from this response, not from the tapped record.
        intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("content", data.getData().getContent());
        intent.putExtra("title", "文章咨询");
        startActivity(intent);
        // The count goes to the record tapped, even if a refresh or tab has replaced the list since.
        selectSeeNum.setPageview(data.getData().getPageview());
        // Redraws the rows so the updated view count shows.
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    public void getHomeArticlSeeNumFailure() {

    }
}
