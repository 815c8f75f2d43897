/*
 * Robolectric tests of MainActivity's home tab, ArticleListActivity and WebViewActivity, all fed
 * by TestBackend's article JSON. Each test builds an activity, waits with TestBackend.waitFor
 * until the adapter and the class tabs hold the expected data, then taps, refreshes and scrolls
 * and checks the intents started. Backend JSON is edited under a lock on the object
 * TestBackend.start() returns and put back afterwards, so the data is restored for the checks and
 * tests that follow. The helpers read the adapter's data and item texts and force a layout, so
 * view holders exist at the positions used.
 */
package com.drabetec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drabetec.app.activitys.ArticleListActivity;
import com.drabetec.app.activitys.MainActivity;
import com.drabetec.app.activitys.NewVideoActivity;
import com.drabetec.app.activitys.VideoListActivity;
import com.drabetec.app.activitys.WebViewActivity;
import com.drabetec.app.entities.NewHomeArticleData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs in its own Robolectric sandbox; setUp makes sure the backend runs before any
 * activity sends a request.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /** Home tab: banners, pinned marquee, video row, class tabs, paging to the short last page, an article tap. */
    @Test
    public void homeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list_home);
        TabLayout tabs = tabs(main);
        // Ten rows is the first page; the four tabs are "全部" plus three article classes.
        TestBackend.waitFor(() -> data(list).size() == 10 && tabs.getTabCount() == 4);
        // The banner view's first child is its ViewPager, whose adapter holds one page per banner:
        // three here.
        assertEquals(3, ((ViewPager) ((ViewGroup) main.findViewById(R.id.mzBannerView)).getChildAt(0)).getAdapter().getCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("艾灸常识", tabs.getTabAt(3).getText());

        // The marquee lists the pinned articles; tapping one opens WebViewActivity with HTML that
        // starts with the title in an h3.
        ViewGroup marquee = (ViewGroup) main.findViewById(R.id.marqueeView);
        assertEquals(2, marquee.getChildCount());
        assertEquals("足三里的保健作用", ((TextView) marquee.getChildAt(1)).getText());
        marquee.getChildAt(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("content").contains("<h3>足三里的保健作用</h3>"));

        GridView videos = (GridView) main.findViewById(R.id.gvHotCampaign);
        assertEquals(4, videos.getCount());
        // Position 1 is the second video; the extras carry its title, id and file URL, plus the
        // whole video list serialized as a string.
        videos.performItemClick(videos.getChildAt(1), 1, 1);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(NewVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("足三里定位", video.getStringExtra("title"));
        assertEquals("2", video.getStringExtra("id"));
        assertTrue(video.getStringExtra("url").endsWith("/files/video2.mp4"));
        assertTrue(video.getStringExtra("videoList").contains("睡前助眠按摩"));
        main.findViewById(R.id.btn_more_video).performClick();
        assertEquals(VideoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_more_article).performClick();
        assertEquals(ArticleListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The home list has a header row, so 12 items is header + 10 articles + load-more footer.
        // show(list, 11) binds the footer, which loads page 2: two more articles, 12 in all. The
        // footer then sits at 1 + 12 = 13 and shows the end-of-list text.
        failedRefresh((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0), list, 12);
        show(list, 11);
        TestBackend.waitFor(() -> data(list).size() >= 12);
        assertEquals(12, data(list).size());
        show(list, 13);
        assertEquals("没有更多了", ((TextView) list.findViewHolderForAdapterPosition(13).itemView).getText());

        // Adapter position 2 holds data index 1 because position 0 is the header.
        show(list, 2);
        NewHomeArticleData.DataBean.RecordsBean second = data(list).get(1);
        int seen = second.getPageview();
        assertEquals(seen + "人阅读", seeNum(list, 2));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The tap first sends a view count to the backend and opens the article only when that
        // answers, so this waits for the intent instead of reading it at once; the shown count
        // then rises by one.
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        web = shadowOf(main).getNextStartedActivity();
        assertEquals("文章咨询", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("content").contains(second.getTitle()));
        show(list, 2);
        assertEquals((seen + 1) + "人阅读", seeNum(list, 2));
    }

    /** A class tab filters and survives a refresh, "全部" clears it; no pinned articles hide the marquee; a failed view count opens nothing, a late one still opens the article tapped. */
    @Test
    public void homeRules() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list_home);
        TabLayout tabs = tabs(main);
        TestBackend.waitFor(() -> data(list).size() == 10 && tabs.getTabCount() == 4);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0);
        // Selecting the last class tab reloads page 1 with that class only: four articles, each
        // checked to be in it.
        tabs.getTabAt(3).select();
        TestBackend.waitFor(() -> data(list).size() == 4);
        for (NewHomeArticleData.DataBean.RecordsBean a : data(list)) {
            assertEquals("艾灸常识", a.getClassName());
        }

        // Every pinned article (isTop "1") is unpinned, so a refresh returns none and the
        // marquee's layout goes GONE. The finally block pins them again even if the wait fails.
        List<JsonObject> pinned = new java.util.ArrayList<>();
        for (JsonElement e : TestBackend.start().articles()) {
            if ("1".equals(e.getAsJsonObject().get("isTop").getAsString())) {
                pinned.add(e.getAsJsonObject());
            }
        }
        View news = main.findViewById(R.id.news_layout);
        try {
            synchronized (TestBackend.start()) {
                for (JsonObject a : pinned) a.addProperty("isTop", "0");
            }
            refresh.onRefresh();
            TestBackend.waitFor(() -> news.getVisibility() == View.GONE);
        } finally {
            synchronized (TestBackend.start()) {
                for (JsonObject a : pinned) a.addProperty("isTop", "1");
            }
        }
        // The refresh kept the chosen class: tab 3 is still selected and the list still holds only
        // its four articles.
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(4, data(list).size());
        assertEquals("艾灸常识", data(list).get(3).getClassName());
        refresh.onRefresh();
        TestBackend.waitFor(() -> news.getVisibility() == View.VISIBLE);

        // The backend article matching the first row (adapter position 1) gets a different id, so
        // its view count fails. That shows the "内容不存在" toast, starts nothing and leaves the shown
        // count unchanged.
        String id = data(list).get(0).getId();
        JsonObject gone = null;
        for (JsonElement e : TestBackend.start().articles()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) gone = e.getAsJsonObject();
        }
        show(list, 1);
        String before = seeNum(list, 1);
        try {
            synchronized (TestBackend.start()) {
                gone.addProperty("id", "gone");
            }
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            TestBackend.waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            synchronized (TestBackend.start()) {
                gone.addProperty("id", id);
            }
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        show(list, 1);
        assertEquals(before, seeNum(list, 1));

        // Tab 0 clears the class filter, which brings back the ten-row first page.
        tabs.getTabAt(0).select();
        TestBackend.waitFor(() -> data(list).size() == 10);

        // a view count that answers after a tab has put a shorter list in place goes to the article tapped
        NewHomeArticleData.DataBean.RecordsBean fifth = data(list).get(4);
        // The tap comes from the holder laid out for the old ten-row list. By the time the view
        // count answers, the four-row list has replaced it and has no index 4. The intent must
        // still carry the content of the article that was tapped.
        synchronized (TestBackend.start()) { // the tab's list cannot answer before the looper is idle again
            tabs.getTabAt(3).select();
            show(list, 5);
        }
        while (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5); // it has answered, not yet shown
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(fifth.getContent(), shadowOf(main).getNextStartedActivity().getStringExtra("content"));
        assertEquals(4, data(list).size());
    }

    /** Article list: class tabs, paging, refresh with the chosen class, a tap opens the article, back closes. */
    @Test
    public void articleList() throws Exception {
        // A bare Activity serves only as the Context for the explicit intent.
        Activity home = Robolectric.buildActivity(Activity.class).get();
        ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class,
                new Intent(home, ArticleListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycleView);
        TabLayout tabs = tabs(screen);
        TestBackend.waitFor(() -> data(list).size() == 10 && tabs.getTabCount() == 4);
        assertEquals("文章咨询", ((TextView) screen.findViewById(R.id.title_tv_center)).getText());
        // The activity is its own refresh listener; this list has no header, so 11 items is 10
        // articles + footer.
        failedRefresh((SwipeRefreshLayout.OnRefreshListener) screen, list, 11);
        show(list, 9);
        TestBackend.waitFor(() -> data(list).size() >= 12);
        assertEquals(12, data(list).size());
        show(list, 12);
        assertEquals("没有更多了", ((TextView) list.findViewHolderForAdapterPosition(12).itemView).getText());

        // Tab 2 narrows the list to four articles; after the refresh the fourth row must still be
        // in that tab's class and the tab must stay selected.
        tabs.getTabAt(2).select();
        TestBackend.waitFor(() -> data(list).size() == 4);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        TestBackend.waitFor(() -> data(list).size() == 4 && "中医知识".equals(data(list).get(3).getClassName()));
        assertEquals(2, tabs.getSelectedTabPosition());

        show(list, 0);
        // Here the intent is read right after the click, with no wait, so this screen opens the
        // article during the tap itself, without a backend round trip.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(data(list).get(0).getContent(), web.getStringExtra("content"));
        screen.findViewById(R.id.title_iv_left).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Web page: HTML content under its title, a url when the content is empty, back closes. */
    @Test
    public void webView() {
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        Intent intent = new Intent(caller, WebViewActivity.class)
                .putExtra("content", "<h3>春季养肝正当时</h3>").putExtra("title", "文章咨询");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("文章咨询", ((TextView) page.findViewById(R.id.title_tv_center)).getText());
        WebView web = (WebView) page.findViewById(R.id.webview);
        // Non-empty content goes through loadDataWithBaseURL and no URL is loaded.
        assertEquals("<h3>春季养肝正当时</h3>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertNull(shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.title_iv_left).performClick();
        assertTrue(page.isFinishing());

        // With empty content the url extra is loaded instead and no HTML data is set; only the
        // back button finishes the page.
        intent = new Intent(caller, WebViewActivity.class).putExtra("content", "")
                .putExtra("url", "http://agreement.example/agreement/terms").putExtra("title", "用户协议");
        page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = (WebView) page.findViewById(R.id.webview);
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title_tv_center)).getText());
        assertEquals("http://agreement.example/agreement/terms", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        assertFalse(page.isFinishing());
    }

    /**
     * The view with id tab_layout wraps the TabLayout as its first child.
     */
    private static TabLayout tabs(Activity activity) {
        return (TabLayout) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);
    }

    /**
     * The cast assumes the list's adapter is a BaseQuickAdapter of article records; getData
     * returns the list the adapter holds, so its size follows later loads and refreshes.
     */
    @SuppressWarnings("unchecked")
    private static List<NewHomeArticleData.DataBean.RecordsBean> data(RecyclerView list) {
        return ((BaseQuickAdapter<NewHomeArticleData.DataBean.RecordsBean, ?>) list.getAdapter()).getData();
    }

    /**
     * The position counts the header row where there is one, and the holder must already be laid
     * out (call show first), or findViewHolderForAdapterPosition returns null.
     */
    private static String seeNum(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_seeNum)).getText().toString();
    }

    /** A refresh that fails while page 1 cannot be read; waits until load-more is back (itemCount rows). */
    private static void failedRefresh(SwipeRefreshLayout.OnRefreshListener screen, RecyclerView list, int itemCount) throws Exception {
        // Replacing the first article's title string with a JSON object makes page 1 unreadable
        // for the app, so the refresh fails. The wait checks that the list comes back to its rows
        // plus the load-more footer before the title is put back.
        JsonObject first = TestBackend.start().articles().get(0).getAsJsonObject();
        JsonElement title = first.get("title");
        synchronized (TestBackend.start()) {
            first.add("title", new JsonObject());
        }
        screen.onRefresh();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == itemCount);
        synchronized (TestBackend.start()) {
            first.add("title", title);
        }
    }

    /** Scrolls the list to an adapter position and lays it out, as a user's scroll would. */
    private static void show(RecyclerView list, int position) throws InterruptedException {
        // Measuring at the current size and laying out right away binds the holders near the
        // position now, so they can be read as soon as this returns. The final waitFor gives
        // posted work, such as a load-more call, a chance to run.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        TestBackend.waitFor(() -> true);
    }
}
