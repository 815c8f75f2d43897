/*
 * Robolectric tests that drive the app's video list, video page, acupoint image viewer and simple
 * video screen against a stub backend started before each test. Tests that need extra list entries
 * push JSON objects into the backend's shared video list and take them out again in a finally
 * block, so that the next test sees only the four base entries. Responses and layout arrive after
 * the call that triggers them, so checks wait through TestBackend.waitFor. Player behaviour is
 * checked by reading the messages that the player classes write to the log under fixed tags.
 */
package com.drabetec.app;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drabetec.app.activitys.MainActivity;
import com.drabetec.app.activitys.MyVideoActivity;
import com.drabetec.app.activitys.NewVideoActivity;
import com.drabetec.app.activitys.VideoListActivity;
import com.drabetec.app.entities.NewHomeVideoData.DataBean.RecordsBean;
import com.drabetec.app.fragments.AcupointFragment;
import com.drabetec.app.utils.imageUtils.ImageDisplayActivity;
import com.drabetec.app.utils.imageUtils.PhotoView;
import com.drabetec.stub.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.calravio.ycvideoplayerlib.player.VideoPlayer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static com.drabetec.app.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Backend for the current test. Its videos() list is what the video list requests read, so
     * changing that list changes the next response.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        Glide.tearDown();   // Glide's singleton would keep the previous test's application
    }

    /** Adds n videos (the last one unreadable if broken) to the backend's list; returns them for removal. */
    private List<JsonElement> addVideos(int n, boolean broken) {
        List<JsonElement> added = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("id", "added-" + i);
            // Only the final entry is broken. With n=7, added-1 to added-6 get proper titles, and
            // added-7 gets a JSON object where a title string belongs.
            if (broken && i == n) {
                v.add("title", new JsonObject());
            } else {
                v.addProperty("title", "新增视频" + i);
            }
            // Every added entry points at the same video and thumbnail files; only the id and
            // title tell them apart.
            v.add("videoSysFilesEntity", file("files/video1.mp4"));
            v.add("thumSysFilesEntity", file("files/thumb1.png"));
            // The objects that go into the backend list are the ones returned. A caller can change
            // one in place, as the paging test does with a title, and the next response reflects
            // it.
            server.videos().add(v);
            added.add(v);
        }
        return added;
    }

    /**
     * Builds the {url: ...} object that is read as a file entity. The path is joined to baseUrl
     * with no separator added, so "files/video1.mp4" becomes baseUrl + "files/video1.mp4".
     */
    private JsonObject file(String path) {
        JsonObject f = new JsonObject();
        f.addProperty("url", server.baseUrl() + path);
        return f;
    }

    /**
     * Removal matches by equals. Under the Collection contract, removing an entry that is already
     * gone returns false instead of throwing. This is why finally blocks can pass the whole added
     * list even after a test has removed part of it.
     */
    private void removeVideos(List<JsonElement> added) {
        for (JsonElement v : added) {
            server.videos().remove(v);
        }
    }

    /**
     * Scrolling only requests the position; the holder exists only after a layout pass. The lookup
     * is therefore polled before it is read again for the returned view.
     */
    private static View row(RecyclerView rv, int position) throws InterruptedException {
        rv.scrollToPosition(position);
        TestBackend.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the load-more footer; its text once laid out, else "". */
    private static String footer(RecyclerView rv) {
        // The footer is taken to be the adapter's last item, so getItemCount counts it along with
        // the data. For example, 10 records plus the footer gives last = 10.
        int last = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(last);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(last);
        // No holder means the footer is not laid out yet. Callers poll with waitFor until the
        // expected text shows. The footer's item view is cast straight to TextView.
        return holder == null ? "" : ((TextView) holder.itemView).getText().toString();
    }

    /**
     * Collects record ids in adapter order. Any item that is not a RecordsBean makes the cast
     * throw.
     */
    private static List<String> ids(BaseQuickAdapter<?, ?> adapter) {
        List<String> ids = new ArrayList<>();
        for (Object o : adapter.getData()) {
            ids.add(((RecordsBean) o).getId());
        }
        return ids;
    }

    /**
     * Scans every YCVideoPlayer message and keeps the last one with the prefix, which is the most
     * recent call of that kind. Returns null if nothing matched.
     */
    private static String lastPlayerLog(String prefix) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YCVideoPlayer")) {
            if (item.msg.startsWith(prefix)) {
                last = item.msg;
            }
        }
        return last;
    }

    @Test
    public void videoListPagesRefreshesAndOpensVideo() throws Exception {
        // Eight entries on top of the four base ones make 12: a full first page of 10 and a second
        // page of 2.
        List<JsonElement> added = addVideos(8, false);
        try {
            VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, new Intent()).setup().get();
            RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycleView);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
            TestBackend.waitFor(() -> adapter.getData().size() == 10);
            assertEquals("艾灸入门", ((TextView) row(rv, 0).findViewById(R.id.tv_name)).getText().toString());
            ((JsonObject) added.get(0)).add("title", new JsonObject());   // page 1 cannot be read: the refresh fails
            list.onRefresh();
            TestBackend.waitFor(() -> adapter.getItemCount() == 11);   // load-more is back, the list kept
            ((JsonObject) added.get(0)).addProperty("title", "新增视频1");
            footer(rv);   // the user scrolls to the footer: it asks for page 2
            // The test waits for at least 12 and then asserts exactly 12. A page appended twice
            // would overshoot rather than stall the wait. The HashSet size check then rules out a
            // repeated id.
            TestBackend.waitFor(() -> adapter.getData().size() >= 12);
            assertEquals(12, adapter.getData().size());
            List<String> all = ids(adapter);
            assertEquals(12, new HashSet<>(all).size());
            TestBackend.waitFor(() -> "没有更多了".equals(footer(rv)));

            // A second refresh must reset the list to the first page only, in the same order as
            // before, and not append to the 12 already shown. Loading page 2 again must then
            // restore the full earlier order.
            rv.scrollToPosition(0);
            list.onRefresh();
            TestBackend.waitFor(() -> adapter.getData().size() == 10);
            assertEquals(all.subList(0, 10), ids(adapter));
            footer(rv);
            TestBackend.waitFor(() -> adapter.getData().size() == 12);
            assertEquals(all, ids(adapter));

            // Index 5 lies within the first page. Clicking it must start NewVideoActivity with
            // that record's id, title and video url, plus the whole loaded list of 12 serialised
            // as JSON in videoList.
            RecordsBean picked = (RecordsBean) adapter.getData().get(5);
            row(rv, 5).performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(NewVideoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(picked.getId(), next.getStringExtra("id"));
            assertEquals(picked.getTitle(), next.getStringExtra("title"));
            assertEquals(picked.getVideoSysFilesEntity().getUrl(), next.getStringExtra("url"));
            assertEquals(12, new Gson().fromJson(next.getStringExtra("videoList"), JsonArray.class).size());
        } finally {
            removeVideos(added);
        }
    }

    @Test
    public void videoListLoadMoreFailureRetriesAndEmptyPageEnds() throws Exception {
        List<JsonElement> added = addVideos(7, true);   // page 1: 10 good ones, page 2: one unreadable
        try {
            VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, new Intent()).setup().get();
            RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycleView);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
            // Once page 1 is in, the footer being laid out requests page 2. The broken entry makes
            // that request fail, which leaves the retry text on the footer and the 10 records
            // untouched.
            TestBackend.waitFor(() -> adapter.getData().size() == 10);
            TestBackend.waitFor(() -> "加载失败，点击重试".equals(footer(rv)));
            assertEquals(10, adapter.getData().size());

            removeVideos(added.subList(6, 7));   // exactly 10 remain: the retry gets an empty page
            // The footer is the adapter's last item. Tapping it retries page 2, which now comes
            // back empty; that ends the list while the data stays at 10.
            row(rv, adapter.getItemCount() - 1).performClick();
            TestBackend.waitFor(() -> "没有更多了".equals(footer(rv)));
            assertEquals(10, adapter.getData().size());
        } finally {
            removeVideos(added);
        }
    }

    @Test
    public void videoPagePlaysRecommendedVideoAndBackReleases() throws Exception {
        // With no added entries, the backend holds its four base videos.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, new Intent()).setup().get();
        RecyclerView listRv = (RecyclerView) list.findViewById(R.id.recycleView);
        TestBackend.waitFor(() -> ((BaseQuickAdapter<?, ?>) listRv.getAdapter()).getData().size() == 4);
        // Clicking row 0 produces the intent that the video page is then built from, so the page
        // gets the same extras a real tap would give it.
        row(listRv, 0).performClick();
        NewVideoActivity page = Robolectric.buildActivity(NewVideoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        assertEquals("艾灸入门", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The player's setUp log must carry the url handed over in the intent.
        assertEquals("setUp " + server.baseUrl() + "files/video1.mp4", lastPlayerLog("setUp"));
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The recommendations are the other three records; id 1, the one now playing, is left out.
        assertEquals("[2, 3, 4]", ids(adapter).toString());
        VideoPlayer player = (VideoPlayer) page.findViewById(R.id.video_player);
        player.getChildAt(0).performClick();   // the controller's play
        assertTrue(player.isPlaying());

        // Row 1 of [2, 3, 4] is id 3. Choosing it finishes this page and starts a new one rather
        // than switching videos in place.
        row(rv, 1).performClick();
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("肩颈放松操", next.getStringExtra("title"));
        NewVideoActivity second = Robolectric.buildActivity(NewVideoActivity.class, next).setup().get();
        assertEquals("setUp " + server.baseUrl() + "files/video3.mp4", lastPlayerLog("setUp"));
        // On the new page id 3 is excluded, and id 1, the earlier page's video, now appears among
        // the recommendations.
        assertEquals("[1, 2, 4]", ids((BaseQuickAdapter<?, ?>) ((RecyclerView) second.findViewById(R.id.recyclerView)).getAdapter()).toString());

        VideoPlayer player2 = (VideoPlayer) second.findViewById(R.id.video_player);
        player2.getChildAt(0).performClick();
        assertTrue(player2.isPlaying());
        assertFalse(player.isPlaying());   // one shared player plays at a time
        // Back must both release the player, leaving it idle, and finish the page.
        second.onBackPressed();
        assertTrue(player2.isIdle());
        assertTrue(second.isFinishing());
    }

    @Test
    public void videoPageRecommendsSixDistinctOthersFromLongList() throws Exception {
        // Nine records with v4 as the current one leave eight others. The page must show only six
        // of them, with no repeats and without v4.
        JsonArray all = new JsonArray();
        for (int i = 1; i <= 9; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("id", "v" + i);
            v.addProperty("title", "T" + i);
            v.add("videoSysFilesEntity", file("files/video1.mp4"));
            v.add("thumSysFilesEntity", file("files/thumb1.png"));
            all.add(v);
        }
        Intent intent = new Intent().putExtra("id", "v4").putExtra("title", "T4")
                .putExtra("url", server.baseUrl() + "files/video1.mp4").putExtra("videoList", all.toString());
        // Three separate pages built from the same intent are each checked.
        for (int round = 0; round < 3; round++) {
            NewVideoActivity page = Robolectric.buildActivity(NewVideoActivity.class, intent).setup().get();
            List<String> shown = ids((BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter());
            assertEquals(6, shown.size());
            assertEquals(6, new HashSet<>(shown).size());
            assertFalse(shown.contains("v4"));
        }
    }

    @Test
    public void acupointImageOpensViewerThatClosesOnTap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // radio2 switches MainActivity to the tab that hosts AcupointFragment. The loop keeps the
        // last match, and acupoint stays null if none exists, which then fails at getView.
        main.findViewById(R.id.radio2).performClick();
        AcupointFragment acupoint = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AcupointFragment) {
                acupoint = (AcupointFragment) f;
            }
        }
        View root = acupoint.getView();
        root.findViewById(R.id.rbn_for_record).performClick();   // 经络
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.rv_right);
        // At least two items are needed, because rows 0 and 1 are both used below.
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() > 1);
        row(rv, 1).findViewById(R.id.imv_commodity).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageDisplayActivity.class.getName(), open.getComponent().getClassName());
        // The viewer gets its images as a JSON array string in the extra named "List<String>".
        assertEquals("[\"http://images.example/acupoint/qihai.jpg\"]", open.getStringExtra("List<String>"));
        row(rv, 0).findViewById(R.id.imv_thumbnail).performClick();   // the meridian chart
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("List<String>").contains("mmbiz.qpic.cn"));

        JsonArray mine = new JsonArray();   // the same extra, with images the backend serves
        mine.add(server.baseUrl() + "files/thumb1.png");
        // Reusing the same intent keeps every other extra; only the image list is swapped, so that
        // the drawable wait below can end.
        open.putExtra("List<String>", mine.toString());
        ImageDisplayActivity viewer = Robolectric.buildActivity(ImageDisplayActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
        assertEquals(1, pager.getAdapter().getCount());
        // With a single image, the page counter is hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.page_text).getVisibility());
        PhotoView photo = (PhotoView) pager.getChildAt(0);
        // The tap is made only once the image has a drawable; after it, the viewer must be
        // finishing.
        TestBackend.waitFor(() -> photo.getDrawable() != null);
        photo.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void imageViewerCountsPagesFromGivenPosition() throws Exception {
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            images.add(server.baseUrl() + "files/thumb" + i + ".png");
        }
        // Position selects the starting page; Transparent is set to false.
        Intent intent = new Intent().putExtra("List<String>", images.toString())
                .putExtra("Position", 1).putExtra("Transparent", false);
        ImageDisplayActivity viewer = Robolectric.buildActivity(ImageDisplayActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPager);
        TextView counter = (TextView) viewer.findViewById(R.id.page_text);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals(1, pager.getCurrentItem());
        // The counter shows the current index plus one over the count: position 1 of 3 gives
        // "2/3". It follows later page changes as well.
        assertEquals("2/3", counter.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/3", counter.getText().toString());
    }

    @Test
    public void myVideoTogglesPlayAndPause() throws Exception {
        Intent intent = new Intent().putExtra("url", server.baseUrl() + "files/video2.mp4").putExtra("title", "足三里定位");
        ActivityController<MyVideoActivity> controller = Robolectric.buildActivity(MyVideoActivity.class, intent).setup();
        MyVideoActivity video = controller.get();
        assertEquals("足三里定位", ((TextView) video.findViewById(R.id.title_tv_center)).getText().toString());
        View surface = video.findViewById(R.id.surface_view);
        ImageView play = (ImageView) video.findViewById(R.id.img_play);

        click(surface);   // nothing plays yet: the tap does nothing
        assertEquals(View.VISIBLE, play.getVisibility());
        click(play);
        // The first play only prepares the player. The stub player reports prepared on a later
        // main-thread turn and start follows that, so the first state message arrives
        // asynchronously.
        TestBackend.waitFor(() -> lastState() != null);
        assertEquals("state Started", lastState());
        // Playing hides the play button; a pause from the surface shows it again.
        assertEquals(View.INVISIBLE, play.getVisibility());
        click(surface);
        assertEquals("state Paused", lastState());
        assertEquals(View.VISIBLE, play.getVisibility());
        // Once the player is prepared, the play button toggles between resume and pause, and each
        // change is logged at once.
        click(play);
        assertEquals("state Started", lastState());
        click(play);
        assertEquals("state Paused", lastState());
        // The stub's state is forced to Completed without a log message, so lastState still reads
        // Paused. The wait below ends only on a fresh "state Started".
        ReflectionHelpers.setField(ReflectionHelpers.getField(video, "mVodPlayer"), "state", IAliyunVodPlayer.PlayerState.Completed);
        click(play);   // the video played to its end: play starts it again
        TestBackend.waitFor(() -> "state Started".equals(lastState()));
        // Destroying the screen must stop the player and then release it, with release as the last
        // player message.
        controller.destroy();
        assertEquals("state Stopped", lastState());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AliyunVodPlayer");
        assertEquals("release", logs.get(logs.size() - 1).msg);
    }

    /**
     * Same scan as lastPlayerLog, but over the AliyunVodPlayer tag and its state messages. Returns
     * null until a state has changed.
     */
    private static String lastState() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AliyunVodPlayer")) {
            if (item.msg.startsWith("state ")) {
                last = item.msg;
            }
        }
        return last;
    }
}
