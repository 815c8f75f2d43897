/*
 * Robolectric tests drive the share screen, the my-share screen, the invite popup and the receiver
 * address forms against the StubServer that TestBackend starts once per JVM. Each test seeds a
 * team on that server with team, logs in through TestBackend.login and builds the activity. It
 * then idles the main looper through TestBackend.waitFor until the network answers reach the
 * views, and only then asserts on texts, slot order, toasts and started intents. Every tap goes
 * through click so that ButterKnife's debouncer is ready for the next tap. Each call to team uses
 * its own number, so the phones seeded by this class do not collide on the server that all tests
 * share.
 */
package com.drabetec.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetec.app.activitys.AddReceiverAddressActivity;
import com.drabetec.app.activitys.MyShareActivity;
import com.drabetec.app.activitys.ReceiverAddressListActivity;
import com.drabetec.app.activitys.ShareActivity;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.stub.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share screen, my share, the share popup and the receiver address form, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The server that TestBackend.start returns; team adds users to it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // After the first call, start hands back the same server, so users added by earlier tests
        // stay on it.
        server = TestBackend.start();
        // Turns the static debouncer flag back on, so a tap still pending from an earlier test
        // cannot swallow this test's first tap.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** A click through ButterKnife's debouncer, then the main looper runs so the next click counts. */
    private static void click(View v) {
        v.performClick();
        // Runs the re-enable that DebouncingOnClickListener posts, along with any other
        // main-thread work the tap queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a leader 1390015tt00 with members 1390015tt01.. in the given member gift states; returns the leader's phone. */
    private String team(int t, String... states) {
        // The pattern is 1390015 plus t padded to two digits, so team(1) gives base 139001501,
        // leader 13900150100 and members 13900150101, 13900150102 and so on; a t of 100 or more
        // would make longer numbers.
        String base = String.format("1390015%02d", t);
        // The value addUser returns for the leader is passed as the second argument for each
        // member.
        String leader = server.addUser(base + "00", "", "4");
        for (int i = 0; i < states.length; i++) server.addUser(base + String.format("%02d", i + 1), leader, states[i]);
        // Returns the rebuilt phone rather than addUser's result, because TestBackend.login waits
        // for a cached username equal to this phone.
        return base + "00";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ShareActivity openShare(String giftType) throws Exception {
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("giftType", giftType)).setup().get();
        // Both the non-empty residue text and a visible ll_b are needed before any assertion;
        // waitFor throws an AssertionError after 15 seconds.
        TestBackend.waitFor(() -> !text(a, R.id.tv_residue_num).isEmpty() && a.findViewById(R.id.ll_b).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String slots(Activity a) {
        // An empty slot still adds its separator, so a team whose fifth slot is empty yields a
        // string ending in a bare bar.
        return text(a, R.id.tv_pic_1) + "|" + text(a, R.id.tv_pic_2) + "|" + text(a, R.id.tv_pic_3) + "|"
                + text(a, R.id.tv_pic_4) + "|" + text(a, R.id.tv_pic_5);
    }

    /**
     * Pre-order depth-first search for the first TextView whose whole text matches; returns null
     * when nothing matches. It is used to find the picker's confirm button by its label.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void shareShowsLeaderTeamAndLeadsToAddressForm() throws Exception {
        String leader = team(1, "6", "7", "3", "4");
        TestBackend.login(leader);
        // The user id is captured after login, because for giftType 1 the share code shows the
        // leader's own id.
        String id = SharePreferenceHelperUtil.getUser().getId();
        ShareActivity a = openShare("1");
        assertEquals(id, text(a, R.id.tv_share_code));
        assertEquals("免费领奖", text(a, R.id.tv_residue_num));
        // With four members the expected string lists only members 01 to 03 and leaves the fifth
        // slot empty.
        assertEquals(leader + "|13900150101|13900150102|13900150103|", slots(a));
        assertTrue(text(a, R.id.tv_gif_mun).startsWith("仅剩"));
        assertEquals("领取奖励", text(a, R.id.btn_share));
        click(a.findViewById(R.id.btn_share));
        // A tap on the claim button finishes the share screen and hands userId and giftType to the
        // address form.
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddReceiverAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("userId"));
        assertEquals("1", next.getStringExtra("giftType"));
    }

    @Test
    public void shareSlotsOfFullTeamsAndOfTheMemberView() throws Exception {
        // >= 5 members shown by the leader: those in state 6/7 first, then the others, four slots.
        String[][] teams = {{"3", "3", "3", "3", "3"}, {"3", "6", "3", "3", "3"}, {"3", "7", "3", "6", "3"}, {"6", "6", "6", "7", "6", "7"},
                {"3", "6", "7", "3", "6"}, {"6", "7", "3", "6", "7"}};
        // For example, team {3,7,3,6,3} puts 02 (state 7) and 04 (state 6) first and then 01 and
        // 03, so 05 has no slot. Team {6,7,3,6,7} fills all four slots with state 6 or 7 members
        // (01, 02, 04, 05), so 03 is left out.
        String[] expected = {"01|02|03|04", "02|01|03|04", "02|04|01|03", "01|02|03|04", "02|03|05|01", "01|02|04|05"};
        for (int t = 0; t < teams.length; t++) {
            String leader = team(20 + t, teams[t]);
            TestBackend.login(leader);
            String m = leader.substring(0, 9);
            // m is the nine-digit base, so for t=0 the pattern 01|02 becomes
            // 13900152001|13900152002, with the leader prefixed.
            assertEquals(leader + "|" + m + expected[t].replace("|", "|" + m), slots(openShare("1")));
        }
        // A member (giftType 2) sees the leader's code, the leader, itself, then the other members.
        String leader = team(30, "6", "3", "4", "7");
        // Logs in as the second member of team 30, whose state is 3.
        TestBackend.login("13900153002");
        ShareActivity a = openShare("2");
        assertEquals(SharePreferenceHelperUtil.getUser().getPid(), text(a, R.id.tv_share_code));
        // The logged-in member comes right after the leader, ahead of members 01, 03 and 04.
        assertEquals(leader + "|13900153002|13900153001|13900153003|13900153004", slots(a));
        assertEquals("邀请好友免费领", text(a, R.id.btn_share));
    }

    @Test
    public void inviteOpensSharePopupWithQrAndWechatAnswers() throws Exception {
        // A leader with no members, so the residue text and the button both take their invite
        // form.
        TestBackend.login(team(40));
        ShareActivity a = openShare("1");
        assertEquals("仅差4人免费领", text(a, R.id.tv_residue_num));
        assertEquals("邀请好友免费领", text(a, R.id.btn_share));
        click(a.findViewById(R.id.btn_share));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView qr = (ImageView) popup.getContentView().findViewById(R.id.imv_share);
        // The QR image is set asynchronously, so the test waits for a drawable instead of checking
        // right after the popup opens.
        TestBackend.waitFor(() -> qr.getDrawable() != null);
        click(popup.getContentView().findViewById(R.id.tv_share_moment));
        // Choosing the moments entry dismisses the popup before the toast appears.
        assertFalse(popup.isShowing());
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myShareDrawsQrAndAnswersWithoutWechat() throws Exception {
        MyShareActivity a = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        ImageView qr = (ImageView) a.findViewById(R.id.imv_share);
        TestBackend.waitFor(() -> qr.getDrawable() != null);
        click(a.findViewById(R.id.tv_share_wechat));
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        // Clears the latest toast so the second assertion cannot pass on the first tap's toast.
        ShadowToast.reset();
        click(a.findViewById(R.id.tv_share_moment));
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
    }

    private static void pickFirstArea(AddReceiverAddressActivity f) throws Exception {
        click(f.findViewById(R.id.ll_select_area));
        // ProgressDialog is excluded so that a progress dialog shown meanwhile is not mistaken for
        // the area picker.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the picker's default selection; the button is found by its label text.
        click(find(picker.getWindow().getDecorView(), "确定"));
    }

    private static void fill(Activity f, String name, String phone, String street) {
        ((EditText) f.findViewById(R.id.edt_address_name)).setText(name);
        ((EditText) f.findViewById(R.id.edt_address_phone)).setText(phone);
        ((EditText) f.findViewById(R.id.edt_detail_address)).setText(street);
    }

    @Test
    public void addressListOpensFormThatClaimsGiftAndReloadsUser() throws Exception {
        TestBackend.login(team(50, "4", "4", "4", "4"));
        ReceiverAddressListActivity list = Robolectric.buildActivity(ReceiverAddressListActivity.class,
                new Intent().putExtra("flag", 1)).setup().get();
        // A fresh team has no saved addresses, so the empty-list view is visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        click(list.findViewById(R.id.btn_add_address));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddReceiverAddressActivity.class.getName(), next.getComponent().getClassName());
        // The form is built from the started intent, so the extras the list passed reach it.
        AddReceiverAddressActivity f = Robolectric.buildActivity(AddReceiverAddressActivity.class, next).setup().get();
        pickFirstArea(f);
        assertEquals("北京市东城区", text(f, R.id.tv_address_area));
        fill(f, "张三", "13900155099", "长安街1号");
        click(f.findViewById(R.id.ctv_add_address));
        // Waits until the form has finished and the cached user has been reloaded with leader gift
        // state 7.
        TestBackend.waitFor(() -> f.isFinishing() && "7".equals(SharePreferenceHelperUtil.getUser().getLeaderGiftState()));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressFormRefusesIncompleteInputAndServerRefusal() throws Exception {
        team(60, "4");
        TestBackend.login("13900156001");
        AddReceiverAddressActivity f = Robolectric.buildActivity(AddReceiverAddressActivity.class,
                new Intent().putExtra("flag", 2)).setup().get();
        View submit = f.findViewById(R.id.ctv_add_address);
        // The cases follow the form's check order: an empty name is rejected first, then the
        // seven-digit phone, then the area that has not yet been picked.
        String[][] cases = {{"", "13900156099", "街道", "请填写姓名"}, {"李四", "1390015", "街道", "手机号码格式不正确"},
                {"李四", "13900156099", "街道", "请选择所在区域"}};
        for (String[] c : cases) {
            fill(f, c[0], c[1], c[2]);
            click(submit);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        pickFirstArea(f);
        // A street of a single space is rejected like an empty one.
        fill(f, "李四", "13900156099", " ");
        click(submit);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        // Member gift state 4: nothing to claim, the server refuses and the form stays.
        fill(f, "李四", "13900156099", "街道");
        click(submit);
        // The refusal comes back over the network, so the toast is waited on instead of read
        // straight after the tap.
        TestBackend.waitFor(() -> "暂无可领取的奖励".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(f.isFinishing());
    }
}
