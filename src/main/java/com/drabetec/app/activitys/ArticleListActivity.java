/*
 * Lists articles page by page under a row of category tabs, with pull-to-refresh and load-more. It
 * first asks for the categories and for page 1 of all articles. The article callback either adds
 * the reply to the list or replaces the list, depending on mLoadMode, and moves pageIndex so the
 * next load-more asks for the following page. Picking a tab sets className and reloads from page
 * 1, and an empty className means every category.
 */
package com.drabetec.app.activitys;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.adapter.HomeAdapter;
import com.drabetec.app.app.APPConfig;
import com.drabetec.app.entities.ClassName;
import com.drabetec.app.entities.ClassNameData;
import com.drabetec.app.entities.NewHomeArticleData;
import com.drabetec.app.iviews.HomeGetClassNameListView;
import com.drabetec.app.iviews.NewHomeArticleListView;
import com.drabetec.app.utils.DataLoadMode;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.views.EnhanceTabLayout;
import com.drabetec.app.views.TitleBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseActivity implements NewHomeArticleListView, SwipeRefreshLayout.OnRefreshListener, HomeGetClassNameListView {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * REFRESH makes the next article reply replace the list, and LOAD_MORE makes it append.
     */
    private DataLoadMode mLoadMode = DataLoadMode.REFRESH;

    @BindView(R.id.title_bar)
    TitleBarView titleBar;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @BindView(R.id.tab_layout)
    EnhanceTabLayout   tab_layout;

    HomeAdapter adapter;

    /**
     * The page to ask for on the next load-more. It starts at 1 and is kept one past the last page
     * shown.
     */
    private int pageIndex = 1;
    private String className = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_list;
    }

    private List<ClassName>  classNameList =new ArrayList<>();

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleText("文章咨询");
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setIvLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        initList();
    }

    private void initList() {
        adapter = new HomeAdapter();
        // A staggered grid with one column, which lays the rows out like a vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The article body is passed as content, not as a URL, for WebViewActivity to
                // show.
                String content = adapter.getData().get(position).getContent();
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("content", content);
                intent.putExtra("title", "文章咨询");
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mLoadMode = DataLoadMode.LOAD_MORE;
                ApiManager.getArticleList(mActivity, className, pageIndex, ArticleListActivity.this);
            }
        });
    }

    @Override
    protected void initData() {
        ApiManager.getClassName(mActivity, this);
        ApiManager.getArticleList(mActivity, className, pageIndex, this);
    }

    @Override
    public void showHomeArticleSuccess(NewHomeArticleData newHomeArticleData) {
        List<NewHomeArticleData.DataBean.RecordsBean> dataBeans = newHomeArticleData.getData().getRecords();
        // After a load-more of page N, this makes the next request ask for page N+1. A refresh
        // overwrites it just below.
        pageIndex++;
        if (mLoadMode == DataLoadMode.REFRESH) {//下拉刷新,或第一次加载
            adapter.setNewData(dataBeans);
            pageIndex = 2; // a refresh shows page 1, however many page-1 answers (initData, first tab) arrive
            adapter.setEnableLoadMore(true);
        } else {//上拉加载
            if (dataBeans.size() > 0) {
                adapter.addData(dataBeans);
            } else {
                adapter.loadMoreEnd(false);
            }

        }
        // A page shorter than load_num_every_page is treated as the last one. With a page size of
        // 10, a reply of 7 ends loading and a reply of 10 keeps it on.
        if (dataBeans.size() < APPConfig.load_num_every_page) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void getHomeArticleListFailure() {
        // A failed refresh only turns load-more back on and leaves the old list and pageIndex in
        // place. A failed load-more is marked as failed in the adapter.
        if (mLoadMode == DataLoadMode.REFRESH) {
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 is asked for and load-more disabled before the request, so a load-more cannot run
        // alongside the refresh; pageIndex moves only on success, so a failed refresh keeps paging
        // the list still shown.
        mLoadMode = DataLoadMode.REFRESH;
        adapter.setEnableLoadMore(false);
        // The spinner is stopped at once rather than when the reply arrives.
        swipeLayout.setRefreshing(false);
        ApiManager.getArticleList(mActivity, className, 1, this);
    }

    @Override
    public void showHomeGetClassNameListSuccess(ClassNameData classNameData) {
        List<ClassNameData.DataBean.RecordsBean> dataBeans =classNameData.getData().getRecords();
        // Position 0 is the all tab, and category i of the reply goes to position i+1, so tab
        // positions match indexes into classNameList.
        classNameList.clear();
        classNameList.add(new ClassName(0, "全部"));
        for (int i = 0; i < dataBeans.size(); i++) {
            classNameList.add(new ClassName(i+1, dataBeans.get(i).getValue()));
        }
        // Categories load once (initData), so one tab listener is added.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("log","onTabSelected");
               // The match is on the label: the all tab clears the filter, and any other tab sends
               // its own label.
               if("全部".equals(classNameList.get(tab.getPosition()).getName())){
                   className ="";
               }else {
                   className = classNameList.get(tab.getPosition()).getName();
               }
                // Resetting to page 1 and REFRESH makes the reply replace the list. Load-more
                // stays off until that reply turns it back on.
                pageIndex = 1;
                mLoadMode = DataLoadMode.REFRESH;
                adapter.setEnableLoadMore(false);
                swipeLayout.setRefreshing(false);
                ApiManager.getArticleList(mActivity, className, pageIndex, ArticleListActivity.this);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Old tabs are removed before the new labels are added in classNameList order.
        tab_layout.clearTab();
        for (int i = 0; i < classNameList.size(); i++) {
            tab_layout.addTab(classNameList.get(i).getName());
        }
    }



    @Override
    public void getHomeGetClassNameListFailure() {

    }
}
