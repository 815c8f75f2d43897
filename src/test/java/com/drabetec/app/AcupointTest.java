/*
 * Robolectric UI tests for the acupoint and disease tabs of MainActivity, the keyword search
 * screen with its stored history, and the two search result screens, run against TestBackend.
 * Every test drives real views and waits on the main looper. The helpers wrap the common steps:
 * finding a tab's view, scrolling to a row and waiting for it to bind, clicking with the looper
 * idled on both sides, and checking the next started activity and its extras. Search history is
 * shared between activity instances of the same type, so the tests check what carries over to a
 * newly built activity.
 */
package com.drabetec.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetec.app.activitys.AcupointSearchByNameActivity;
import com.drabetec.app.activitys.DiseaseSearchActivity;
import com.drabetec.app.activitys.MainActivity;
import com.drabetec.app.activitys.SearchByNameActivity;
import com.drabetec.app.activitys.WebViewActivity;
import com.drabetec.app.fragments.AcupointFragment;
import com.drabetec.app.fragments.DiseaseFragment;
import com.drabetec.app.utils.imageUtils.ImageDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcupointTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with a fresh backend.
        TestBackend.start();
    }

    /**
     * Finds the tab's fragment among the fragments MainActivity has added; fails with the class
     * name when that tab is absent.
     */
    private static View tab(MainActivity main, Class<? extends Fragment> c) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(c.getName());
    }

    /**
     * Scrolls to pos, then keeps advancing the main looper 20 ms at a time until a holder for that
     * position is bound.
     */
    private static View row(RecyclerView rv, int pos) throws Exception {
        rv.scrollToPosition(pos);
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Idles before the click so pending layout is done, and after it so the click's posted work
     * has run.
     */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> titles(RecyclerView rv, int id) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(row(rv, i), id));
        }
        return out;
    }

    /**
     * Consumes the next started activity from the shadow's queue, so each call checks a later
     * start.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Web pages open through WebViewActivity with "url" and "title" extras.
     */
    private static void assertPage(Activity a, String url, String title) {
        Intent i = next(a, WebViewActivity.class);
        assertEquals(url, i.getStringExtra("url"));
        assertEquals(title, i.getStringExtra("title"));
    }

    /**
     * "type" "1" searches acupoints and "2" searches diseases, as the tests below show.
     */
    private static Intent search(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), DiseaseSearchActivity.class).putExtra("type", type);
    }

    private static void type(DiseaseSearchActivity s, String word) {
        EditText et = (EditText) s.findViewById(R.id.tv_center);
        et.setText(word);
        // Runs the keyboard's search action, the same path as pressing search on the IME.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> history(DiseaseSearchActivity s) {
        ListView lv = (ListView) s.findViewById(R.id.pub_list_lv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add((String) lv.getAdapter().getItem(i));
        }
        return out;
    }

    /**
     * Waits until the ListView has laid out a child for every adapter item before returning the
     * child at pos.
     */
    private static View historyRow(DiseaseSearchActivity s, int pos) throws Exception {
        ListView lv = (ListView) s.findViewById(R.id.pub_list_lv);
        TestBackend.waitFor(() -> lv.getChildCount() == lv.getAdapter().getCount());
        return lv.getChildAt(pos);
    }

    /**
     * Opens a result activity for word and waits for rows items; the ten 30 ms sleeps, each
     * followed by a waitFor pass, give pending work further time before the rows are read.
     */
    private static RecyclerView results(Class<? extends Activity> c, String word, int rows) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("searchTxt", word);
        Activity a = Robolectric.buildActivity(c, in).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleView);
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == rows);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            TestBackend.waitFor(() -> true);
        }
        return rv;
    }

    @Test
    public void acupointTabShowsLettersMeridiansImagesDetailsAndSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = tab(main, AcupointFragment.class);
        RecyclerView letters = (RecyclerView) root.findViewById(R.id.recycleView);
        // 21 letter sections, one per SideBar letter.
        TestBackend.waitFor(() -> letters.getAdapter().getItemCount() == 21);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_zimu).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_xuewei).getVisibility());

        View bar = root.findViewById(R.id.side_bar);
        // 15.5 of 21 cells down is the middle of the cell at index 15, the "S" letter.
        float y = bar.getHeight() * 15.5f / 21;
        // A single ACTION_DOWN at x = 5 is enough, because the side bar reports a cell as soon as
        // it is touched.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        LinearLayoutManager lm = (LinearLayoutManager) letters.getLayoutManager();
        // Touching "S" scrolls the letter list so that the S section is the first visible row.
        TestBackend.waitFor(() -> lm.findFirstVisibleItemPosition() == 15);
        View s = row(letters, 15);
        assertEquals("S", text(s, R.id.catalog));
        RecyclerView grid = (RecyclerView) s.findViewById(R.id.recycleView);
        assertEquals(Arrays.asList("神阙穴", "三阴交穴", "神门穴", "肾俞穴"), titles(grid, R.id.name));
        click(row(grid, 1));
        // Tapping the second acupoint in the section's grid opens its web page titled with its
        // name.
        assertPage(main, "http://app.example/acupoint/sanyinjiao", "三阴交穴");

        // Switching to the meridian view hides the letter list, shows the two-column list and
        // moves the indicator from view_1 to view_2.
        click(root.findViewById(R.id.rbn_for_record));
        assertEquals(View.GONE, root.findViewById(R.id.rl_zimu).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_xuewei).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_2).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.view_1).getVisibility());
        RecyclerView left = (RecyclerView) root.findViewById(R.id.rv_left);
        RecyclerView right = (RecyclerView) root.findViewById(R.id.rv_right);
        // 15 meridian groups on the left; the right list starts with the first group's 5 points.
        TestBackend.waitFor(() -> left.getAdapter().getItemCount() == 15);
        assertEquals(Arrays.asList("关元穴", "气海穴", "神阙穴", "中脘穴", "膻中穴"), titles(right, R.id.tv_title));
        assertEquals("督脉", text(row(left, 1), R.id.item_main_left_type));
        // Selecting group 1 replaces the right list with that group's points.
        click(row(left, 1));
        assertEquals(Arrays.asList("百会穴", "大椎穴", "命门穴"), titles(right, R.id.tv_title));
        assertEquals("主治：发热、感冒、颈项强痛", text(row(right, 1), R.id.tv_zhuzhi));

        click(row(right, 1).findViewById(R.id.imv_commodity));
        Intent img = next(main, ImageDisplayActivity.class);
        // The image viewer gets its URLs as a JSON array in the "List<String>" extra; here it
        // holds one URL, and the viewer's pager shows one page.
        assertEquals("[\"http://images.example/acupoint/dazhui.jpg\"]", img.getStringExtra("List<String>"));
        Activity shown = Robolectric.buildActivity(ImageDisplayActivity.class, img).setup().get();
        assertEquals(1, ((ViewPager) shown.findViewById(R.id.viewPager)).getAdapter().getCount());
        click(row(right, 0).findViewById(R.id.imv_thumbnail));
        // Row 0's thumbnail passes a list that contains this fragment of a URL.
        assertTrue(next(main, ImageDisplayActivity.class).getStringExtra("List<String>").contains("zewEbqFibqjBYzO2"));
        click(row(right, 2).findViewById(R.id.btn_ll));
        assertPage(main, "http://app.example/acupoint/mingmen", "命门穴");

        // Switching back restores the letter view.
        click(root.findViewById(R.id.rbn_indiana_record));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_zimu).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_xuewei).getVisibility());
        click(root.findViewById(R.id.title_search_text));
        // Search from the acupoint tab opens the search screen with type "1".
        assertEquals("1", next(main, DiseaseSearchActivity.class).getStringExtra("type"));
    }

    @Test
    public void meridianGroupHeaderSitsOnFirstRowAndExtraPointsHaveNoChart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = tab(main, AcupointFragment.class);
        click(root.findViewById(R.id.rbn_for_record));
        RecyclerView left = (RecyclerView) root.findViewById(R.id.rv_left);
        RecyclerView right = (RecyclerView) root.findViewById(R.id.rv_right);
        TestBackend.waitFor(() -> right.getAdapter().getItemCount() == 5);
        // Only the first row of a group shows the group header and its synopsis.
        assertEquals(View.VISIBLE, row(right, 0).findViewById(R.id.ll_top).getVisibility());
        assertEquals("任脉", text(row(right, 0), R.id.tv_classify));
        assertEquals(View.GONE, row(right, 1).findViewById(R.id.ll_top).getVisibility());
        assertTrue(text(row(right, 0), R.id.tv_synopsis).startsWith("任脉位于正前胸"));
        click(row(left, 2));
        assertEquals("手太阴肺经", text(row(right, 0), R.id.tv_classify));
        // A group without a synopsis shows empty text.
        assertEquals("", text(row(right, 0), R.id.tv_synopsis));

        // Group 14, the last of the 15, has no header on its first row, and its thumbnail starts
        // no activity.
        click(row(left, 14));
        assertEquals(Arrays.asList("印堂穴", "太阳穴"), titles(right, R.id.tv_title));
        assertEquals(View.GONE, row(right, 0).findViewById(R.id.ll_top).getVisibility());
        click(row(right, 0).findViewById(R.id.imv_thumbnail));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void diseaseTabShowsClassesItemsDetailsAndSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = tab(main, DiseaseFragment.class);
        RecyclerView left = (RecyclerView) root.findViewById(R.id.rv_left);
        RecyclerView right = (RecyclerView) root.findViewById(R.id.rv_right);
        // 13 disease classes; the right list starts with the first class's 3 diseases.
        TestBackend.waitFor(() -> left.getAdapter().getItemCount() == 13);
        assertEquals(Arrays.asList("类风湿关节炎", "肩周炎", "膝关节炎"), titles(right, R.id.tv_title));
        assertEquals("风湿科", text(row(right, 0), R.id.tv_classify));
        // As on the meridian list, only the first row of a class shows the class name.
        assertEquals(View.GONE, row(right, 1).findViewById(R.id.tv_classify).getVisibility());

        assertEquals("五官科", text(row(left, 2), R.id.item_main_left_type));
        click(row(left, 2));
        assertEquals(Arrays.asList("咽炎", "过敏性鼻炎"), titles(right, R.id.tv_title));
        assertEquals("病症：鼻痒、喷嚏、流清涕", text(row(right, 1), R.id.tv_size));
        click(row(right, 1));
        // A disease row opens its page directly on tapping the row.
        assertPage(main, "http://app.example/disease/7", "过敏性鼻炎");

        click(root.findViewById(R.id.title_search_text));
        // The disease tab's search passes type "2".
        assertEquals("2", next(main, DiseaseSearchActivity.class).getStringExtra("type"));
    }

    @Test
    public void searchStoresHistoryAndOpensResultsByType() throws Exception {
        DiseaseSearchActivity s = Robolectric.buildActivity(DiseaseSearchActivity.class, search("1")).setup().get();
        assertEquals("请输入穴位关键词", ((EditText) s.findViewById(R.id.tv_center)).getHint().toString());
        type(s, "太");
        Intent r = next(s, AcupointSearchByNameActivity.class);
        assertEquals("太", r.getStringExtra("searchTxt"));
        // The searched word is stored in history and the clear-history button appears.
        assertEquals(Arrays.asList("太"), history(s));
        assertEquals(View.VISIBLE, s.findViewById(R.id.search_clear_history).getVisibility());
        Activity a = Robolectric.buildActivity(AcupointSearchByNameActivity.class, r).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycleView);
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("太阳穴", "太冲穴", "太溪穴", "太渊穴"), titles(rv, R.id.tv_title));
        click(row(rv, 1));
        // The page title expected here is shorter than the row's title.
        assertPage(a, "http://app.example/acupoint/taichong", "太冲");

        DiseaseSearchActivity d = Robolectric.buildActivity(DiseaseSearchActivity.class, search("2")).setup().get();
        assertEquals("请输入病症关键词", ((EditText) d.findViewById(R.id.tv_center)).getHint().toString());
        // History is kept separately per type, so the disease search starts empty.
        assertTrue(history(d).isEmpty());
        type(d, "头痛");
        r = next(d, SearchByNameActivity.class);
        assertEquals("头痛", r.getStringExtra("searchTxt"));
        Activity b = Robolectric.buildActivity(SearchByNameActivity.class, r).setup().get();
        RecyclerView rb = (RecyclerView) b.findViewById(R.id.recycleView);
        TestBackend.waitFor(() -> rb.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("偏头痛", "高血压"), titles(rb, R.id.tv_title));
        click(row(rb, 1));
        assertPage(b, "http://app.example/disease/4", "高血压");
    }

    @Test
    public void historyRefusesEmptyWordKeepsNewestFirstAndRemovesOrClears() throws Exception {
        DiseaseSearchActivity s = Robolectric.buildActivity(DiseaseSearchActivity.class, search("1")).setup().get();
        // A whitespace-only word shows a toast and starts nothing, and history stays empty with
        // the clear button hidden.
        type(s, "   ");
        assertEquals("亲，请输入关键字哦！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertTrue(history(s).isEmpty());
        assertEquals(View.GONE, s.findViewById(R.id.search_clear_history).getVisibility());
        type(s, "合谷");
        type(s, "失眠");
        type(s, "合谷");
        // Searching a word again moves it to the front instead of adding a duplicate.
        assertEquals(Arrays.asList("合谷", "失眠"), history(s));

        s = Robolectric.buildActivity(DiseaseSearchActivity.class, search("1")).setup().get();
        // A newly built activity of the same type sees the stored history.
        assertEquals(Arrays.asList("合谷", "失眠"), history(s));
        click(historyRow(s, 1).findViewById(R.id.item_tv_name));
        assertEquals("失眠", next(s, AcupointSearchByNameActivity.class).getStringExtra("searchTxt"));
        // Searching from a history row also moves that word to the front.
        assertEquals(Arrays.asList("失眠", "合谷"), history(s));
        click(historyRow(s, 0).findViewById(R.id.imv_close));
        assertEquals(Arrays.asList("合谷"), history(s));
        // Removing a word for type "1" leaves type "2" history empty.
        assertTrue(history(Robolectric.buildActivity(DiseaseSearchActivity.class, search("2")).setup().get()).isEmpty());

        click(s.findViewById(R.id.search_clear_history));
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("您确定要清除搜索历史吗？", ((TextView) dlg.findViewById(R.id.dialog_tip)).getText().toString());
        // Cancelling the confirmation dialog closes it and keeps the history.
        click(dlg.findViewById(R.id.cancel_btn));
        assertFalse(dlg.isShowing());
        assertEquals(Arrays.asList("合谷"), history(s));
        click(s.findViewById(R.id.search_clear_history));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertTrue(history(s).isEmpty());
        assertEquals(View.GONE, s.findViewById(R.id.search_clear_history).getVisibility());
        // After confirming, the history is empty in a new activity as well.
        assertTrue(history(Robolectric.buildActivity(DiseaseSearchActivity.class, search("1")).setup().get()).isEmpty());
    }

    @Test
    public void resultListsMatchNameOrIndicationsAndShowEmptyView() throws Exception {
        Class<? extends Activity> acu = AcupointSearchByNameActivity.class;
        // Acupoint results also match the word in their indications, not only in their names.
        assertEquals(Arrays.asList("百会穴", "三阴交穴", "神门穴", "涌泉穴", "太溪穴", "印堂穴"),
                titles(results(acu, "失眠", 6), R.id.tv_title));
        assertEquals(Arrays.asList("关元穴"), titles(results(acu, "关元穴", 1), R.id.tv_title));
        RecyclerView none = results(acu, "xyz", 1);
        // "xyz" yields one item, but the adapter's data is empty, so the single row is
        // BaseQuickAdapter's empty view.
        assertTrue(((com.chad.library.adapter.base.BaseQuickAdapter) none.getAdapter()).getData().isEmpty());
        assertEquals(Arrays.asList("感冒", "支气管炎"), titles(results(SearchByNameActivity.class, "咳嗽", 2), R.id.tv_title));
        none = results(SearchByNameActivity.class, "xyz", 1);
        assertTrue(((com.chad.library.adapter.base.BaseQuickAdapter) none.getAdapter()).getData().isEmpty());
    }
}
