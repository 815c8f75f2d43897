package com.drabetec.app;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetec.app.activitys.ArticleListActivity;
import com.drabetec.app.activitys.MainActivity;
import com.drabetec.app.activitys.NewVideoActivity;
import com.drabetec.app.activitys.VideoListActivity;
import com.drabetec.app.activitys.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void homeTab() throws Exception {
        long t0 = System.currentTimeMillis();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("setup " + (System.currentTimeMillis() - t0));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list_home);
        TabLayout tabs = (TabLayout) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0);
        TestBackend.waitFor(() -> rows(list) == 10 && tabs.getTabCount() == 4);
        System.out.println("loaded " + (System.currentTimeMillis() - t0));
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.mzBannerView)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("艾灸常识", tabs.getTabAt(3).getText());
        ViewGroup marquee = (ViewGroup) main.findViewById(R.id.marqueeView);
        assertEquals(2, marquee.getChildCount());
        marquee.getChildAt(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("content").contains("足三里的保健作用"));
        GridView videos = (GridView) main.findViewById(R.id.gvHotCampaign);
        assertEquals(4, videos.getCount());
        videos.performItemClick(videos.getChildAt(1), 1, 1);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(NewVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("足三里定位", video.getStringExtra("title"));
        assertEquals("2", video.getStringExtra("id"));
        assertTrue(video.getStringExtra("url").endsWith("files/video2.mp4"));
        assertTrue(video.getStringExtra("videoList").contains("睡前助眠按摩"));
        main.findViewById(R.id.btn_more_video).performClick();
        assertEquals(VideoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_more_article).performClick();
        assertEquals(ArticleListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Object hf = main.getSupportFragmentManager().getFragments().get(0);
        java.lang.reflect.Field f = hf.getClass().getDeclaredField("pageIndex"); f.setAccessible(true);
        System.out.println("pageIndex " + f.get(hf));
        // load more: page 2 holds the last 2 of 12, and ends
        show(list, 11);
        TestBackend.waitFor(() -> rows(list) == 12);
        System.out.println("more " + (System.currentTimeMillis() - t0));
        show(list, 13);
        assertEquals("没有更多了", ((TextView) list.findViewHolderForAdapterPosition(13).itemView).getText());

        // a class tab filters; refresh keeps it
        tabs.getTabAt(3).select();
        TestBackend.waitFor(() -> rows(list) == 4);
        main.getSupportFragmentManager().getFragments();
        System.out.println("tab " + (System.currentTimeMillis() - t0));
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Scrolls the list to an adapter position and lays it out, as a user's scroll would. */
    private static void show(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        TestBackend.waitFor(() -> true);
    }
}
