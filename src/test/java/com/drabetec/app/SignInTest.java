/*
 * Robolectric tests walk the daily sign-in area. They go from the main activity's fourth tab into
 * the attendance screen and its dialogs, then to the share, log, ranking and exchange screens.
 * They also follow the exchange confirmation dialogs into the shipping address form and switch the
 * old main activity's tabs. Each test calls TestBackend.start so the host properties point at the
 * StubServer, though no test here logs in. Navigation goes through open, which taps a view, checks
 * which activity the source started and builds that activity from the same intent. Taps use
 * TestBackend.click, and list rows are waited for with waitFor.
 */
package com.drabetec.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetec.app.activitys.MainActivity;
import com.drabetec.app.activitys.OldMainActivity;
import com.drabetec.app.activitys.sign.MyDailyAttendanceActivity;
import com.drabetec.app.activitys.sign.MySignCommodityExchangeActivity;
import com.drabetec.app.activitys.sign.MySignCommodityExchangeInfoActivity;
import com.drabetec.app.activitys.sign.MySignLogActivity;
import com.drabetec.app.activitys.sign.MySignRankingActivity;
import com.drabetec.app.activitys.sign.MySignShareActivity;
import com.drabetec.app.activitys.sign.MySignShippingAddressActivity;
import com.drabetec.app.fragments.AcupointFragment;
import com.drabetec.app.fragments.DiseaseFragment;
import com.drabetec.app.fragments.HomeFragment;
import com.drabetec.app.fragments.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.drabetec.app.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        // The returned server is not kept; the call is made for its side effects on the debouncer
        // flag and the host properties.
        TestBackend.start();
    }

    /** Taps the view and builds the activity it started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, View tap, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so each started intent can be
        // checked once. If the tap started nothing, next is null and getComponent throws.
        click(tap);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static MyDailyAttendanceActivity attendance() {
        // Builds the attendance screen directly, skipping the tab navigation that the first test
        // covers.
        return Robolectric.buildActivity(MyDailyAttendanceActivity.class, new Intent()).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView rv, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null until the RecyclerView has bound that
        // position, so the loop idles the looper until it has.
        TestBackend.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void dailySignInFromMeTabShowsDialogsAndOpensItsScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        click(main.findViewById(R.id.radio4));
        View me = null;
        // Searches the attached fragments for SettingFragment; if none is found, me stays null and
        // the findViewById call below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                me = f.getView();
            }
        }
        MyDailyAttendanceActivity sign = open(main, me.findViewById(R.id.ll_sign), MyDailyAttendanceActivity.class);
        assertEquals("每日签到", ((TextView) sign.findViewById(R.id.title_tv_center)).getText().toString());

        click(sign.findViewById(R.id.btn_sign));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The second tap must not create another dialog: the latest dialog stays the same
        // instance.
        click(sign.findViewById(R.id.btn_sign));   // a second tap shows no second dialog
        assertSame(ad, ShadowDialog.getLatestDialog());
        click(ad.findViewById(R.id.dl_iv_img_close));
        assertFalse(ad.isShowing());

        click(sign.findViewById(R.id.btn_sign_rule));
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(text(rule, R.id.tv_content).startsWith("签到规则"));
        click(rule.findViewById(R.id.btn_close));
        assertFalse(rule.isShowing());
        // Reopening the rules shows the same dialog instance again rather than a new one.
        click(sign.findViewById(R.id.btn_sign_rule));
        assertSame(rule, ShadowDialog.getLatestDialog());
        assertTrue(rule.isShowing());
        rule.dismiss();

        // Parallel arrays: taps[i] must start screens[i]. Each check removes that intent from the
        // queue, so the next tap's intent is the one read.
        int[] taps = {R.id.rl_share, R.id.ll_sign_log, R.id.ll_all_ranking, R.id.ll_commodity_exchange};
        Class<?>[] screens = {MySignShareActivity.class, MySignLogActivity.class,
                MySignRankingActivity.class, MySignCommodityExchangeActivity.class};
        for (int i = 0; i < taps.length; i++) {
            click(sign.findViewById(taps[i]));
            assertEquals(screens[i].getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        }
        click(sign.findViewById(R.id.title_iv_left));
        assertTrue(sign.isFinishing());
    }

    @Test
    public void rankingButtonsTurnBetweenTwoPages() throws Exception {
        MyDailyAttendanceActivity sign = attendance();
        MySignRankingActivity ranking = open(sign, sign.findViewById(R.id.ll_all_ranking), MySignRankingActivity.class);
        ViewPager pager = (ViewPager) ranking.findViewById(R.id.viewPager);
        // The assertions reach the pages through getItem, so they rely on getItem returning the
        // fragment the pager shows, with its view already built.
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        assertEquals(0, pager.getCurrentItem());
        RecyclerView first = (RecyclerView) pages.getItem(0).getView().findViewById(R.id.recycleView);
        assertEquals(10, first.getAdapter().getItemCount());
        // The first row shows the rank image with the number hidden; the row at position 3 shows
        // the number 4 instead.
        assertEquals(View.VISIBLE, row(first, 0).findViewById(R.id.imv_ranking).getVisibility());
        assertEquals(View.GONE, row(first, 0).findViewById(R.id.tv_ranking).getVisibility());
        TextView fourth = (TextView) row(first, 3).findViewById(R.id.tv_ranking);
        assertEquals(View.VISIBLE, fourth.getVisibility());
        assertEquals("4", fourth.getText().toString());

        // btn_2 moves the pager to page 1 and btn_1 moves it back to page 0.
        click(ranking.findViewById(R.id.btn_2));
        assertEquals(1, pager.getCurrentItem());
        RecyclerView second = (RecyclerView) pages.getItem(1).getView().findViewById(R.id.recycleView);
        assertEquals(10, second.getAdapter().getItemCount());
        click(ranking.findViewById(R.id.btn_1));
        assertEquals(0, pager.getCurrentItem());
        click(ranking.findViewById(R.id.title_iv_left));
        assertTrue(ranking.isFinishing());
    }

    @Test
    public void exchangeConfirmDialogsLeadToShippingAddressForm() throws Exception {
        MyDailyAttendanceActivity sign = attendance();
        MySignCommodityExchangeActivity goods = open(sign, sign.findViewById(R.id.ll_commodity_exchange),
                MySignCommodityExchangeActivity.class);
        RecyclerView rv = (RecyclerView) goods.findViewById(R.id.recycleView);
        assertEquals(5, rv.getAdapter().getItemCount());
        // Tapping the third row, at position 2, opens the item's detail screen.
        MySignCommodityExchangeInfoActivity info = open(goods, row(rv, 2), MySignCommodityExchangeInfoActivity.class);

        click(info.findViewById(R.id.title_iv_right));
        // The right title icon opens a popup, which is dismissed so it does not affect the dialogs
        // that follow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.dismiss();

        click(info.findViewById(R.id.btn_exchange));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定兑换吗？", text(confirm, R.id.dialog_tip));
        click(confirm.findViewById(R.id.cancel_btn));   // cancelled: nothing happens
        assertFalse(confirm.isShowing());
        // After cancelling, no activity has been started.
        assertNull(shadowOf(info).getNextStartedActivity());

        click(info.findViewById(R.id.btn_exchange));
        confirm = ShadowDialog.getLatestDialog();
        // Confirming closes the question and shows a second dialog whose confirm button leads to
        // the address form.
        click(confirm.findViewById(R.id.confirm_btn));
        Dialog done = ShadowDialog.getLatestDialog();
        assertFalse(confirm.isShowing());
        assertEquals("兑换成功！", text(done, R.id.dialog_tip));
        assertEquals("填写收货地址", text(done, R.id.confirm_btn));
        // The address activity is started from info, so open reads the intent from info's queue.
        MySignShippingAddressActivity address = open(info, done.findViewById(R.id.confirm_btn),
                MySignShippingAddressActivity.class);
        assertFalse(done.isShowing());

        View submit = address.findViewById(R.id.ctv_add_address);
        click(submit);
        // The shipping form checks its fields in the same order as the share form: name, then
        // phone format, then area.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.edt_address_name)).setText("签到用户");
        ((EditText) address.findViewById(R.id.edt_address_phone)).setText("1390011");
        click(submit);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.edt_address_phone)).setText("13900110001");
        click(submit);
        assertEquals("请选择所在区域", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signShareAndSignLogScreens() throws Exception {
        MyDailyAttendanceActivity sign = attendance();
        MySignShareActivity share = open(sign, sign.findViewById(R.id.rl_share), MySignShareActivity.class);
        click(share.findViewById(R.id.title_iv_left));
        assertTrue(share.isFinishing());

        MySignLogActivity log = open(sign, sign.findViewById(R.id.ll_sign_log), MySignLogActivity.class);
        assertEquals("签到日志", ((TextView) log.findViewById(R.id.title_tv_center)).getText().toString());
        // The log list holds five entries.
        assertEquals(5, ((RecyclerView) log.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        click(log.findViewById(R.id.title_iv_left));
        assertTrue(log.isFinishing());
    }

    @Test
    public void oldMainTabsSwitchPages() throws Exception {
        OldMainActivity old = Robolectric.buildActivity(OldMainActivity.class, new Intent()).setup().get();
        ViewPager pager = (ViewPager) old.findViewById(R.id.viewPager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        int[] tabs = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4};
        Class<?>[] fragments = {HomeFragment.class, AcupointFragment.class, DiseaseFragment.class, SettingFragment.class};
        // The order visits the last tab first and the first tab last, so each tap moves the pager
        // away from the item it showed before.
        for (int i : new int[]{3, 1, 2, 0}) {
            click(old.findViewById(tabs[i]));
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = pages.getItem(i);
            assertTrue(fragments[i].isInstance(shown));
            // Checking isResumed confirms that the fragment has reached the resumed state, not
            // just that it was created.
            assertTrue(shown.isResumed());
        }
    }
}
