/*
 * Shows a referral team-gift campaign screen with five avatar and name slots, a label saying how
 * many more invitees are needed, the remaining gift count with a countdown, and one action button.
 * initData makes two requests. The campaign details come back through showGetShareInfoSuccess. The
 * recommend list is keyed by the stored user's id when giftType is "1" and by the user's pid
 * otherwise, and it fills the slots through an inline listener and cantAccept. The campaign reply
 * stores startTime, endTime and num, starts the countdown and labels the button; onViewClicked
 * later reads those fields for the rules dialog and acts on the button's current label.
 */
package com.drabetec.app.activitys;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.entities.ShareInfoData;
import com.drabetec.app.entities.UserInfoData;
import com.drabetec.app.iviews.GetShareInfoView;
import com.drabetec.app.utils.CountDownTimerUtil;
import com.drabetec.app.utils.ImageLoaderUtil;
import com.drabetec.app.utils.LogUtil;
import com.drabetec.app.utils.TimeUtil;
import com.drabetec.app.utils.api.ApiManager;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.drabetec.app.views.CustomTextView;
import com.drabetec.app.views.TitleBarView;
import com.drabetec.app.views.dialog.CustomDialogCouponExplain;
import com.drabetec.app.views.popup.PopupShare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements GetShareInfoView so that the ApiManager.getShareInfo call in initData can report back
 * through showGetShareInfoSuccess or getGetShareInfoFailure.
 */
public class ShareActivity extends BaseActivity implements GetShareInfoView {

    /**
     * Fields marked with BindView are injected from the activity_share_link layout by the ids
     * given, so they can only be used after that binding has happened.
     */
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.imv_bg)
    ImageView imv_bg;
    /**
     * Holds the share code, either the user's id or pid as chosen in initData; showPopupShare
     * reads this text back as the QR message, so the code shown and the code shared are the same
     * string.
     */
    @BindView(R.id.tv_share_code)
    TextView tv_share_code;
    /**
     * Set once the recommend list arrives: a free-claim label at four or more entries, otherwise
     * how many people are still missing out of four.
     */
    @BindView(R.id.tv_residue_num)
    TextView tv_residue_num;

    /**
     * Five avatar and name slots. With giftType "1", slot 1 is the current user and slots 2 to 5
     * are filled by cantAccept; otherwise slot 1 is the owner of the returned list, slot 2 the
     * current user, and slots 3 to 5 receive names only.
     */
    @BindView(R.id.imv_pic_1)
    ImageView imv_pic_1;
    @BindView(R.id.tv_pic_1)
    TextView tv_pic_1;
    @BindView(R.id.imv_pic_2)
    ImageView imv_pic_2;
    @BindView(R.id.tv_pic_2)
    TextView tv_pic_2;
    @BindView(R.id.imv_pic_3)
    ImageView imv_pic_3;
    @BindView(R.id.tv_pic_3)
    TextView tv_pic_3;
    @BindView(R.id.imv_pic_4)
    ImageView imv_pic_4;
    @BindView(R.id.tv_pic_4)
    TextView tv_pic_4;
    @BindView(R.id.imv_pic_5)
    ImageView imv_pic_5;
    @BindView(R.id.tv_pic_5)
    TextView tv_pic_5;

    @BindView(R.id.btn_share)
    CustomTextView btn_share;
    @BindView(R.id.tv_guize)
    TextView tv_guize;

    /**
     * Created on the first rules tap and kept; later taps only reload its text with initInfo.
     */
    private CustomDialogCouponExplain customDialogCouponExplain;

    /**
     * Replaced by a new PopupShare on each share tap; the back-key listener dismisses whichever
     * popup this field holds when the key arrives.
     */
    PopupShare popup;
    /**
     * Row with the remaining gift count and countdown; visible only while the campaign is running,
     * hidden before the start and after the end.
     */
    @BindView(R.id.ll_b)
    LinearLayout ll_b;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_gif_mun)
    TextView tv_gif_mun;
    /**
     * Built by initTime once remainingTime is known and started right after; onDestroy cancels and
     * clears it.
     */
    CountDownTimerUtil timer;

    /**
     * The user object read from SharePreferenceHelperUtil in initData; showGetShareInfoSuccess and
     * the claim tap read its gift states and id from here.
     */
    UserInfoData.DataBean user;
    /**
     * Leader plus member gift counts from the campaign reply; 0 until that reply arrives, and
     * shown both above the countdown and in the rules text.
     */
    int num = 0;
    /**
     * Length of the countdown, computed from now to endTime in showGetShareInfoSuccess before
     * initTime reads it.
     */
    long remainingTime = 0;

    /**
     * Intent extra "giftType": "1" selects the path keyed by the user's id and leader gift state,
     * while any other value, null included, selects the pid path and member gift state. It is also
     * forwarded to AddReceiverAddressActivity.
     */
    private String giftType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_link;
    }

    /**
     * Sets up a transparent title bar with a white back icon and the page title, loads the
     * background image, and reads giftType from the launching intent for use by initData, the
     * campaign reply and the claim tap.
     */
    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.transparent);
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setTitleText("推荐有礼");

        ImageLoaderUtil.displayImageFitCenter(R.drawable.bg_share_dialog, imv_bg, 0);

        giftType = getIntent().getStringExtra("giftType");
    }

    /**
     * Starts two requests: the campaign details, answered through this view's callbacks, and the
     * recommend list, answered through an inline RecommendListListener. The two answers write to
     * separate views, so neither depends on the other's result.
     */
    @Override
    protected void initData() {
        //显示活动详情
        ApiManager.getShareInfo(mActivity, this);

        // Both branches below call getId or getPid on this object, so a stored user must exist
        // before this screen loads its data.
        user = SharePreferenceHelperUtil.getUser();
        // giftType "1": the user's own id is the share code and the user's own team list is
        // fetched.
        if ("1".equals(giftType)) {
            tv_share_code.setText(user.getId());
            ApiManager.getRecommendList(mActivity, user.getId(), new ApiManager.RecommendListListener() {
                @Override
                public void onSuccess(UserInfoData.DataBean userInfoData) {
                    List<UserInfoData.DataBean.RecommendListBean> recommendlist = userInfoData.getRecommendList();
                    // Four entries is the free-claim threshold. For example, 2 entries give
                    // "仅差2人免费领" (two people short), while 4 or more give "免费领奖" (claim free).
                    if (recommendlist.size() >= 4) {
                        tv_residue_num.setText("免费领奖");
                    } else {
                        tv_residue_num.setText("仅差" + (4 - recommendlist.size()) + "人免费领");
                    }

                    // Leader gift state "4" or "5": every returned member goes to cantAccept
                    // unfiltered.
                    if ("4".equals(user.getLeaderGiftState()) || "5".equals(user.getLeaderGiftState())) {
                        cantAccept(recommendlist);
                    }
                    // Leader gift state "6", "7" or "3": only members whose member gift state is
                    // also "3", "6" or "7" are passed on. The two conditions test different
                    // values, so at most one of them runs; for any other state, slots 2 to 5 keep
                    // their layout content.
                    if ("6".equals(user.getLeaderGiftState()) || "7".equals(user.getLeaderGiftState()) ||
                            "3".equals(user.getLeaderGiftState())) {
                        List<UserInfoData.DataBean.RecommendListBean> recommendBeanList = new ArrayList<>();
                        //筛选成员礼状态为3、6、7的队员
                        for (int i = 0; i < recommendlist.size(); i++) {
                            if ("6".equals(recommendlist.get(i).getMemberGiftState()) ||
                                    "7".equals(recommendlist.get(i).getMemberGiftState()) || "3".equals(recommendlist.get(i).getMemberGiftState())) {
                                recommendBeanList.add(recommendlist.get(i));
                            }
                        }
                        cantAccept(recommendBeanList);
                    }

                    // Slot 1 is the current user on this path; cantAccept only touches slots 2 to
                    // 5, so it never overwrites this slot. An empty or null nickname falls back to
                    // the username.
                    ImageLoaderUtil.displayImageByCircle(user.getHeadUrl(), imv_pic_1, R.drawable.imv_a);
                    if ("".equals(user.getNickName()) || user.getNickName() == null) {
                        tv_pic_1.setText(user.getUsername());
                    } else {
                        tv_pic_1.setText(user.getNickName());
                    }
                }

                // On failure nothing is changed, so the label and slots keep their layout content.
                @Override
                public void onFailed() { }
            });
        } else {
            // Any other giftType: the share code is the user's pid, and the list fetched belongs
            // to the pid owner rather than to the user.
            tv_share_code.setText(user.getPid());
            ApiManager.getRecommendList(mActivity, user.getPid(), new ApiManager.RecommendListListener() {
                @Override
                public void onSuccess(UserInfoData.DataBean userInfoData) {
                    List<UserInfoData.DataBean.RecommendListBean> recommendlist = userInfoData.getRecommendList();
                    if (recommendlist.size() >= 4) {
                        tv_residue_num.setText("免费领奖");
                    } else {
                        tv_residue_num.setText("仅差" + (4 - recommendlist.size()) + "人免费领");
                    }

                    //分享者
                    ImageLoaderUtil.displayImageByCircle(userInfoData.getHeadUrl(), imv_pic_1, R.drawable.imv_a);
                    // Slot 1 shows the list owner returned by the request, and slot 2 the current
                    // user, with the same nickname-or-username rule.
                    if ("".equals(userInfoData.getNickName()) || userInfoData.getNickName() == null) {
                        tv_pic_1.setText(userInfoData.getUsername());
                    } else {
                        tv_pic_1.setText(userInfoData.getNickName());
                    }
                    ImageLoaderUtil.displayImageByCircle(user.getHeadUrl(), imv_pic_2, R.drawable.imv_a);
                    if ("".equals(user.getNickName()) || user.getNickName() == null) {
                        tv_pic_2.setText(user.getUsername());
                    } else {
                        tv_pic_2.setText(user.getNickName());
                    }

                    //从列表中移除自己
                    for (int i = 0; i < recommendlist.size(); i++) {
                        // Drops the current user's own entry so that the person already in slot 2
                        // is not listed again in slots 3 to 5; user.getId() must be non-null since
                        // equals is called on it.
                        if (user.getId().equals(recommendlist.get(i).getId())) {
                            recommendlist.remove(i);
                        }
                    }
                    //list赋值
                    if (recommendlist.size() >= 3) {
                        // Slots 3 to 5 take names in list order via name(), and no avatar is
                        // loaded on this path. Three or more entries fill all three slots, with
                        // entries past the third not shown; one or two entries fill from slot 3
                        // onward; an empty list leaves the slots as laid out.
                        tv_pic_3.setText(name(recommendlist.get(0).getUsername(), recommendlist.get(0).getNickName()));
                        tv_pic_4.setText(name(recommendlist.get(1).getUsername(), recommendlist.get(1).getNickName()));
                        tv_pic_5.setText(name(recommendlist.get(2).getUsername(), recommendlist.get(2).getNickName()));
                    } else if (recommendlist.size() == 1) {
                        tv_pic_3.setText(name(recommendlist.get(0).getUsername(), recommendlist.get(0).getNickName()));
                    } else if (recommendlist.size() == 2) {
                        tv_pic_3.setText(name(recommendlist.get(0).getUsername(), recommendlist.get(0).getNickName()));
                        tv_pic_4.setText(name(recommendlist.get(1).getUsername(), recommendlist.get(1).getNickName()));
                    }
                }

                @Override
                public void onFailed() { }
            });
        }
    }

    //头像名称处理
    private void cantAccept(List<UserInfoData.DataBean.RecommendListBean> recommendlist) {
        // Fills the avatar and name of slots 2 to 5 from the given list. Lists of one to four
        // entries are shown in their given order from slot 2 onward, and later slots are left as
        // laid out. Longer lists go to the final else, which moves members with member gift state
        // "6" or "7" to the front. An empty list also reaches that else but changes nothing there.
        if (recommendlist.size() == 1) { //一人
            ImageLoaderUtil.displayImageByCircle(recommendlist.get(0).getHeadUrl(), imv_pic_2, R.drawable.imv_a);
            if ("".equals(recommendlist.get(0).getNickName()) || recommendlist.get(0).getNickName() == null) {
                tv_pic_2.setText(recommendlist.get(0).getUsername());
            } else {
                tv_pic_2.setText(recommendlist.get(0).getNickName());
            }
        } else if (recommendlist.size() == 2) { //两人
            ImageLoaderUtil.displayImageByCircle(recommendlist.get(0).getHeadUrl(), imv_pic_2, R.drawable.imv_a);
            if ("".equals(recommendlist.get(0).getNickName()) || recommendlist.get(0).getNickName() == null) {
                tv_pic_2.setText(recommendlist.get(0).getUsername());
            } else {
                tv_pic_2.setText(recommendlist.get(0).getNickName());
            }

            ImageLoaderUtil.displayImageByCircle(recommendlist.get(1).getHeadUrl(), imv_pic_3, R.drawable.imv_a);
            if ("".equals(recommendlist.get(1).getNickName()) || recommendlist.get(1).getNickName() == null) {
                tv_pic_3.setText(recommendlist.get(1).getUsername());
            } else {
                tv_pic_3.setText(recommendlist.get(1).getNickName());
            }
        } else if (recommendlist.size() == 3) { //三人
            ImageLoaderUtil.displayImageByCircle(recommendlist.get(0).getHeadUrl(), imv_pic_2, R.drawable.imv_a);
            if ("".equals(recommendlist.get(0).getNickName()) || recommendlist.get(0).getNickName() == null) {
                tv_pic_2.setText(recommendlist.get(0).getUsername());
            } else {
                tv_pic_2.setText(recommendlist.get(0).getNickName());
            }

            ImageLoaderUtil.displayImageByCircle(recommendlist.get(1).getHeadUrl(), imv_pic_3, R.drawable.imv_a);
            if ("".equals(recommendlist.get(1).getNickName()) || recommendlist.get(1).getNickName() == null) {
                tv_pic_3.setText(recommendlist.get(1).getUsername());
            } else {
                tv_pic_3.setText(recommendlist.get(1).getNickName());
            }

            ImageLoaderUtil.displayImageByCircle(recommendlist.get(2).getHeadUrl(), imv_pic_4, R.drawable.imv_a);
            if ("".equals(recommendlist.get(2).getNickName()) || recommendlist.get(2).getNickName() == null) {
                tv_pic_4.setText(recommendlist.get(2).getUsername());
            } else {
                tv_pic_4.setText(recommendlist.get(2).getNickName());
            }
        } else if (recommendlist.size() == 4) { //四人
            ImageLoaderUtil.displayImageByCircle(recommendlist.get(0).getHeadUrl(), imv_pic_2, R.drawable.imv_a);
            if ("".equals(recommendlist.get(0).getNickName()) || recommendlist.get(0).getNickName() == null) {
                tv_pic_2.setText(recommendlist.get(0).getUsername());
            } else {
                tv_pic_2.setText(recommendlist.get(0).getNickName());
            }

            ImageLoaderUtil.displayImageByCircle(recommendlist.get(1).getHeadUrl(), imv_pic_3, R.drawable.imv_a);
            if ("".equals(recommendlist.get(1).getNickName()) || recommendlist.get(1).getNickName() == null) {
                tv_pic_3.setText(recommendlist.get(1).getUsername());
            } else {
                tv_pic_3.setText(recommendlist.get(1).getNickName());
            }

            ImageLoaderUtil.displayImageByCircle(recommendlist.get(2).getHeadUrl(), imv_pic_4, R.drawable.imv_a);
            if ("".equals(recommendlist.get(2).getNickName()) || recommendlist.get(2).getNickName() == null) {
                tv_pic_4.setText(recommendlist.get(2).getUsername());
            } else {
                tv_pic_4.setText(recommendlist.get(2).getNickName());
            }

            ImageLoaderUtil.displayImageByCircle(recommendlist.get(3).getHeadUrl(), imv_pic_5, R.drawable.imv_a);
            if ("".equals(recommendlist.get(3).getNickName()) || recommendlist.get(3).getNickName() == null) {
                tv_pic_5.setText(recommendlist.get(3).getUsername());
            } else {
                tv_pic_5.setText(recommendlist.get(3).getNickName());
            }
        } else {
            // recommendBeanList_1 holds members in state 6 or 7; recommendBeanList_2 holds them
            // followed by all other members (each in input order), so its index s-2 fills slot s.
            List<UserInfoData.DataBean.RecommendListBean> recommendBeanList_1 = new ArrayList<>();
            List<UserInfoData.DataBean.RecommendListBean> recommendBeanList_2 = new ArrayList<>();
            for (int i = 0; i < recommendlist.size(); i++) {
                //1. 优先显示已经领成员礼的队员 (memberGiftState 6或7)
                if ("6".equals(recommendlist.get(i).getMemberGiftState()) || "7".equals(recommendlist.get(i).getMemberGiftState())) {
                    recommendBeanList_1.add(recommendlist.get(i));
                }
            }

            for (int j = 0; j < recommendlist.size(); j++) {
                //2. 未领取成员礼的队员
                if (!"6".equals(recommendlist.get(j).getMemberGiftState()) &&
                        !"7".equals(recommendlist.get(j).getMemberGiftState())) {
                    recommendBeanList_2.add(recommendlist.get(j));
                }
            }
            // Prepending makes recommendBeanList_2 the whole input reordered with the state 6 or 7
            // members first; its size equals the input size, which is zero or at least five on
            // this branch.
            recommendBeanList_2.addAll(0, recommendBeanList_1);

            // Because recommendBeanList_2 begins with exactly the entries of recommendBeanList_1,
            // every branch below shows entries 0 to 3 of recommendBeanList_2 in slots 2 to 5.
            // Example with six members in states 3, 6, 2, 7, 1, 6 (call them a to f):
            // recommendBeanList_1 is b, d, f and recommendBeanList_2 is b, d, f, a, c, e, so the
            // size-3 branch shows b, d and f, then a from index 3.
            if (recommendBeanList_1.size() == 1) {
                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(0).getHeadUrl(), imv_pic_2, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(0).getNickName()) || recommendBeanList_1.get(0).getNickName() == null) {
                    tv_pic_2.setText(recommendBeanList_1.get(0).getUsername());
                } else {
                    tv_pic_2.setText(recommendBeanList_1.get(0).getNickName());
                }

                // Index 1 of recommendBeanList_2 is the first member not in state 6 or 7, since
                // index 0 holds the single member that is.
                ImageLoaderUtil.displayImageByCircle(recommendBeanList_2.get(1).getHeadUrl(), imv_pic_3, R.drawable.imv_a);
                if ("".equals(recommendBeanList_2.get(1).getNickName()) || recommendBeanList_2.get(1).getNickName() == null) {
                    tv_pic_3.setText(recommendBeanList_2.get(1).getUsername());
                } else {
                    tv_pic_3.setText(recommendBeanList_2.get(1).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_2.get(2).getHeadUrl(), imv_pic_4, R.drawable.imv_a);
                if ("".equals(recommendBeanList_2.get(2).getNickName()) || recommendBeanList_2.get(2).getNickName() == null) {
                    tv_pic_4.setText(recommendBeanList_2.get(2).getUsername());
                } else {
                    tv_pic_4.setText(recommendBeanList_2.get(2).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_2.get(3).getHeadUrl(), imv_pic_5, R.drawable.imv_a);
                if ("".equals(recommendBeanList_2.get(3).getNickName()) || recommendBeanList_2.get(3).getNickName() == null) {
                    tv_pic_5.setText(recommendBeanList_2.get(3).getUsername());
                } else {
                    tv_pic_5.setText(recommendBeanList_2.get(3).getNickName());
                }
            } else if (recommendBeanList_1.size() == 2) {
                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(0).getHeadUrl(), imv_pic_2, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(0).getNickName()) || recommendBeanList_1.get(0).getNickName() == null) {
                    tv_pic_2.setText(recommendBeanList_1.get(0).getUsername());
                } else {
                    tv_pic_2.setText(recommendBeanList_1.get(0).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(1).getHeadUrl(), imv_pic_3, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(1).getNickName()) || recommendBeanList_1.get(1).getNickName() == null) {
                    tv_pic_3.setText(recommendBeanList_1.get(1).getUsername());
                } else {
                    tv_pic_3.setText(recommendBeanList_1.get(1).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_2.get(2).getHeadUrl(), imv_pic_4, R.drawable.imv_a);
                if ("".equals(recommendBeanList_2.get(2).getNickName()) || recommendBeanList_2.get(2).getNickName() == null) {
                    tv_pic_4.setText(recommendBeanList_2.get(2).getUsername());
                } else {
                    tv_pic_4.setText(recommendBeanList_2.get(2).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_2.get(3).getHeadUrl(), imv_pic_5, R.drawable.imv_a);
                if ("".equals(recommendBeanList_2.get(3).getNickName()) || recommendBeanList_2.get(3).getNickName() == null) {
                    tv_pic_5.setText(recommendBeanList_2.get(3).getUsername());
                } else {
                    tv_pic_5.setText(recommendBeanList_2.get(3).getNickName());
                }
            } else if (recommendBeanList_1.size() == 3) {
                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(0).getHeadUrl(), imv_pic_2, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(0).getNickName()) || recommendBeanList_1.get(0).getNickName() == null) {
                    tv_pic_2.setText(recommendBeanList_1.get(0).getUsername());
                } else {
                    tv_pic_2.setText(recommendBeanList_1.get(0).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(1).getHeadUrl(), imv_pic_3, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(1).getNickName()) || recommendBeanList_1.get(1).getNickName() == null) {
                    tv_pic_3.setText(recommendBeanList_1.get(1).getUsername());
                } else {
                    tv_pic_3.setText(recommendBeanList_1.get(1).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(2).getHeadUrl(), imv_pic_4, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(2).getNickName()) || recommendBeanList_1.get(2).getNickName() == null) {
                    tv_pic_4.setText(recommendBeanList_1.get(2).getUsername());
                } else {
                    tv_pic_4.setText(recommendBeanList_1.get(2).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_2.get(3).getHeadUrl(), imv_pic_5, R.drawable.imv_a);
                if ("".equals(recommendBeanList_2.get(3).getNickName()) || recommendBeanList_2.get(3).getNickName() == null) {
                    tv_pic_5.setText(recommendBeanList_2.get(3).getUsername());
                } else {
                    tv_pic_5.setText(recommendBeanList_2.get(3).getNickName());
                }
            } else if (recommendBeanList_1.size() == 4) {
                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(0).getHeadUrl(), imv_pic_2, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(0).getNickName()) || recommendBeanList_1.get(0).getNickName() == null) {
                    tv_pic_2.setText(recommendBeanList_1.get(0).getUsername());
                } else {
                    tv_pic_2.setText(recommendBeanList_1.get(0).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(1).getHeadUrl(), imv_pic_3, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(1).getNickName()) || recommendBeanList_1.get(1).getNickName() == null) {
                    tv_pic_3.setText(recommendBeanList_1.get(1).getUsername());
                } else {
                    tv_pic_3.setText(recommendBeanList_1.get(1).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(2).getHeadUrl(), imv_pic_4, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(2).getNickName()) || recommendBeanList_1.get(2).getNickName() == null) {
                    tv_pic_4.setText(recommendBeanList_1.get(2).getUsername());
                } else {
                    tv_pic_4.setText(recommendBeanList_1.get(2).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_2.get(3).getHeadUrl(), imv_pic_5, R.drawable.imv_a);
                if ("".equals(recommendBeanList_2.get(3).getNickName()) || recommendBeanList_2.get(3).getNickName() == null) {
                    tv_pic_5.setText(recommendBeanList_2.get(3).getUsername());
                } else {
                    tv_pic_5.setText(recommendBeanList_2.get(3).getNickName());
                }
            } else if (recommendBeanList_1.size() == 5) {
                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(0).getHeadUrl(), imv_pic_2, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(0).getNickName()) || recommendBeanList_1.get(0).getNickName() == null) {
                    tv_pic_2.setText(recommendBeanList_1.get(0).getUsername());
                } else {
                    tv_pic_2.setText(recommendBeanList_1.get(0).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(1).getHeadUrl(), imv_pic_3, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(1).getNickName()) || recommendBeanList_1.get(1).getNickName() == null) {
                    tv_pic_3.setText(recommendBeanList_1.get(1).getUsername());
                } else {
                    tv_pic_3.setText(recommendBeanList_1.get(1).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(2).getHeadUrl(), imv_pic_4, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(2).getNickName()) || recommendBeanList_1.get(2).getNickName() == null) {
                    tv_pic_4.setText(recommendBeanList_1.get(2).getUsername());
                } else {
                    tv_pic_4.setText(recommendBeanList_1.get(2).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_1.get(3).getHeadUrl(), imv_pic_5, R.drawable.imv_a);
                if ("".equals(recommendBeanList_1.get(3).getNickName()) || recommendBeanList_1.get(3).getNickName() == null) {
                    tv_pic_5.setText(recommendBeanList_1.get(3).getUsername());
                } else {
                    tv_pic_5.setText(recommendBeanList_1.get(3).getNickName());
                }
            } else if (recommendBeanList_2.size() >= 4) {
                ImageLoaderUtil.displayImageByCircle(recommendBeanList_2.get(0).getHeadUrl(), imv_pic_2, R.drawable.imv_a);
                if ("".equals(recommendBeanList_2.get(0).getNickName()) || recommendBeanList_2.get(0).getNickName() == null) {
                    tv_pic_2.setText(recommendBeanList_2.get(0).getUsername());
                } else {
                    tv_pic_2.setText(recommendBeanList_2.get(0).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_2.get(1).getHeadUrl(), imv_pic_3, R.drawable.imv_a);
                if ("".equals(recommendBeanList_2.get(1).getNickName()) || recommendBeanList_2.get(1).getNickName() == null) {
                    tv_pic_3.setText(recommendBeanList_2.get(1).getUsername());
                } else {
                    tv_pic_3.setText(recommendBeanList_2.get(1).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_2.get(2).getHeadUrl(), imv_pic_4, R.drawable.imv_a);
                if ("".equals(recommendBeanList_2.get(2).getNickName()) || recommendBeanList_2.get(2).getNickName() == null) {
                    tv_pic_4.setText(recommendBeanList_2.get(2).getUsername());
                } else {
                    tv_pic_4.setText(recommendBeanList_2.get(2).getNickName());
                }

                ImageLoaderUtil.displayImageByCircle(recommendBeanList_2.get(3).getHeadUrl(), imv_pic_5, R.drawable.imv_a);
                if ("".equals(recommendBeanList_2.get(3).getNickName()) || recommendBeanList_2.get(3).getNickName() == null) {
                    tv_pic_5.setText(recommendBeanList_2.get(3).getUsername());
                } else {
                    tv_pic_5.setText(recommendBeanList_2.get(3).getNickName());
                }
            }
        }
    }

    /**
     * Returns the nickname unless it is empty or null, in which case the username is returned as
     * is, null included. For example, ("u1", "") gives "u1" and ("u1", "nick") gives "nick".
     */
    private String name(String username, String nickName){
        String name = "";
        if ("".equals(nickName) || nickName == null) {
            name = username;
        } else {
            name = nickName;
        }
        return name;
    }

    /**
     * Handles the rules link and the action button; the button's behaviour depends only on the
     * text that showGetShareInfoSuccess last gave it.
     */
    @OnClick({R.id.tv_guize, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_guize:
                // The dialog is built once and reused; later taps rebuild the same text through
                // initInfo, so startTime, endTime and num are shown as they stand at tap time.
                if (null == customDialogCouponExplain) {
                    // The rules text embeds startTime, endTime and num; until the campaign reply
                    // arrives these still hold their field defaults.
                    customDialogCouponExplain = new CustomDialogCouponExplain(mActivity, "免费领攻略\n" +
                            "　　分享给未下载艾灸工具箱的新用户，新用户可扫码下载艾灸工具箱APP并登录，即为参与成功\n" +
                            "　　组队满5人，队长可免费获得疼痛灸一盒，成员每人获得疼痛灸一贴，礼物邮寄给领取成功的每个人，礼物全国包邮\n" +
                            "　　组队成功小窍门：分享到3个微信群成功率可达98%\n" +
                            "活动说明：\n" +
                            "　　活动时间：" + startTime + "到" + endTime + "\n" +
                            "　　礼品限量：" + num + "贴，若礼品提前抢完，则活动提前结束\n" +
                            "　　领取规则：5个人组队成功，队长可免费获得疼痛灸一盒，成员每人获得疼痛灸一贴，礼品按每个人所填地址信息单独安排邮寄\n" +
                            "　　发货规则：请务必在活动结束24小时内填写收货地址，若活动结束后24小时仍未填写收货地址，视为主动放弃领取；礼品将在活动结束7个工作日内发出，请您耐心等待\n" +
                            "　　参与限制：每个用户每期活动仅可参与1次，同一设备、手机号或微信号视为同一用户\n" +
                            "　　其他说明：礼品图片仅供参考，请以实物为准；若发现用户存在刷单、虚假用户等违规行为，平台有权取消活动资格，不予发货；如果您对本次活动规则或物流信息有疑问，可以在APP内联系客服\n" +
                            "　　活动最终解释权，归示例企业所有");
                } else {
                    customDialogCouponExplain.initInfo("免费领攻略\n" +
                            "　　分享给未下载艾灸工具箱的新用户，新用户可扫码下载艾灸工具箱APP并登录，即为参与成功\n" +
                            "　　组队满5人，队长可免费获得疼痛灸一盒，成员每人获得疼痛灸一贴，礼物邮寄给领取成功的每个人，礼物全国包邮\n" +
                            "　　组队成功小窍门：分享到3个微信群成功率可达98%\n" +
                            "活动说明：\n" +
                            "　　活动时间：" + startTime + "到" + endTime + "\n" +
                            "　　礼品限量：" + num + "贴，若礼品提前抢完，则活动提前结束\n" +
                            "　　领取规则：5个人组队成功，队长可免费获得疼痛灸一盒，成员每人获得疼痛灸一贴，礼品按每个人所填地址信息单独安排邮寄\n" +
                            "　　发货规则：请务必在活动结束24小时内填写收货地址，若活动结束后24小时仍未填写收货地址，视为主动放弃领取；礼品将在活动结束7个工作日内发出，请您耐心等待\n" +
                            "　　参与限制：每个用户每期活动仅可参与1次，同一设备、手机号或微信号视为同一用户\n" +
                            "　　其他说明：礼品图片仅供参考，请以实物为准；若发现用户存在刷单、虚假用户等违规行为，平台有权取消活动资格，不予发货；如果您对本次活动规则或物流信息有疑问，可以在APP内联系客服\n" +
                            "　　活动最终解释权，归示例企业所有");
                }
                customDialogCouponExplain.show();
                break;
            // Only the labels "邀请好友免费领" (open the share popup) and "领取奖励" (go to claim) act. The
            // not-started, ended, already-claimed and sold-out labels fall through and do nothing.
            case R.id.btn_share:
                if ("邀请好友免费领".equals(btn_share.getText().toString())) {
                    //分享，弹窗
                    showPopupShare();
                } else if ("领取奖励".equals(btn_share.getText().toString())) {
                    //跳转领取详情页面
                    finish();
                    // Because this screen is finished, going back from AddReceiverAddressActivity
                    // does not return here; the bundle passes the user's id and giftType.
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", user.getId());
                    bundle.putString("giftType", giftType);
                    ((BaseActivity) mActivity).startActivity(AddReceiverAddressActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    //显示分享弹窗
    private void showPopupShare() {
        // The QR content is whatever tv_share_code shows, that is the id or pid set in initData; a
        // tap before that text is set uses the layout's text.
        String qrCodeMessage = tv_share_code.getText().toString();
        popup = new PopupShare(this, qrCodeMessage);
        // A focusable popup receives key events, which the back-key listener below depends on.
        popup.setFocusable(true);
        // Shown centred over this activity's decor view with no offset.
        popup.showAtLocation(ShareActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //监听返回键 自动消失弹窗
        popup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isConsumed = true;
                // Back dismisses the popup and is consumed; every other key returns false, so
                // normal handling continues.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popup.dismiss();
                    //消耗事件-true，不消耗事件-false
                    isConsumed = true;
                } else {
                    //消耗事件-true，不消耗事件-false
                    isConsumed = false;
                }
                return isConsumed;
            }
        });
    }

    /**
     * Builds, but does not start, a countdown over remainingTime with a one-second interval;
     * showGetShareInfoSuccess starts it right after. onFinish is empty, so the last shown value
     * stays on screen.
     */
    private void initTime() {
        timer = new CountDownTimerUtil(remainingTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into days, hours, minutes and seconds by
                // taking off each larger unit first. Example: 90061000 ms is 1 day (86400000),
                // leaving 3661000 for 1 hour, 61000 for 1 minute and 1000 for 1 second, shown as
                // "1天01时01分01秒". Days are not zero-padded.
                long days = millisUntilFinished / (60 * 60 * 24 * 1000);
                long hours = (millisUntilFinished - days * (60 * 60 * 24 * 1000)) / (60 * 60 * 1000);
                long minutes = (millisUntilFinished - days * (60 * 60 * 24 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
                long seconds = (millisUntilFinished - days * (60 * 60 * 24 * 1000) - hours * (60 * 60 * 1000) - minutes * (60 * 1000)) / 1000;

                String hoursStr = ShareActivity.timeStrFormat(String.valueOf(hours));
                String minutesStr = ShareActivity.timeStrFormat(String.valueOf(minutes));
                String secondsStr = ShareActivity.timeStrFormat(String.valueOf(seconds));
                tv_time.setText(days + "天" + hoursStr + "时" + minutesStr + "分" + secondsStr + "秒");
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * Left-pads a one-character string with "0" and returns any other length unchanged: "7"
     * becomes "07", while "12" and the empty string stay as they are.
     */
    private static String timeStrFormat(String timeStr) {
        switch (timeStr.length()) {
            case 1:
                timeStr = "0" + timeStr;
                break;
        }
        return timeStr;
    }

    /**
     * Cancels the countdown so that it stops writing to tv_time once the screen is gone; clearing
     * the field means a later call finds nothing to cancel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Campaign start and end as strings from the reply; they are compared with the current time
     * through TimeUtil and shown in the rules dialog.
     */
    private String startTime;
    private String endTime;

    /**
     * Decides the campaign state from the reply: not started, running or ended, judged by
     * comparing the start and end with the current time. Only the running state shows the
     * countdown row and may set an active button label; the other two states grey the button with
     * a label that onViewClicked ignores.
     */
    @Override
    public void showGetShareInfoSuccess(ShareInfoData shareInfoData) {
        ShareInfoData.DataBean info = shareInfoData.getData();
        startTime = info.getBeginTime();
        endTime = info.getEndTime();
        // The current time is formatted as "yyyy-MM-dd HH:mm:ss" so that it can be passed to
        // TimeUtil.compare_dateStr alongside the begin and end strings.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String curDateStr = formatter.format(curDate);
        // Example: 10 leader gifts and 40 member gifts give num 50, shown as "仅剩50份" above the
        // countdown.
        num = info.getLeaderGiftNum() + info.getMemberGiftNum();
        // A result of 2 is taken here to mean that the start time still lies ahead, as the log
        // line states; any other result is treated as started.
        if (TimeUtil.compare_dateStr(startTime, curDateStr) == 2) {
            LogUtil.d("活动未开始============");
            ll_b.setVisibility(View.GONE);
            btn_share.setText("活动尚未开始");
            btn_share.setSolidColor(mActivity.getResources().getColor(R.color.g_grey));
        } else {
            LogUtil.d("活动开始============");
            // The same test against endTime separates a running campaign from an ended one.
            if (TimeUtil.compare_dateStr(endTime, curDateStr) == 2) {
                LogUtil.d("活动未结束============");
                btn_share.setSolidColor(mActivity.getResources().getColor(R.color.share_red));
                //剩余礼品和倒计时
                ll_b.setVisibility(View.VISIBLE);
                tv_gif_mun.setText("仅剩" + num + "份,距离结束还有");

                // remainingTime runs from now to endTime. initTime must run before timer.start()
                // because initTime is what creates the timer.
                remainingTime = TimeUtil.getDistanceTimemin(curDateStr, endTime);
                initTime();
                timer.start();

                // The button label is chosen in order. For giftType "1", leader gift state "6"
                // offers the claim and "7" shows it as already claimed; for other types, the
                // member gift state plays both roles. On both paths a member gift state of "5"
                // then shows the gifts as gone, and anything else offers the invite.
                if ("1".equals(giftType)) {
                    if ("6".equals(user.getLeaderGiftState())) {
                        btn_share.setText("领取奖励");
                    } else if ("7".equals(user.getLeaderGiftState())) {
                        btn_share.setText("奖励已领取");
                        btn_share.setSolidColor(mActivity.getResources().getColor(R.color.g_grey));
                    } else if ("5".equals(user.getMemberGiftState())) {
                        btn_share.setText("奖品已领完");
                        btn_share.setSolidColor(mActivity.getResources().getColor(R.color.g_grey));
                    } else {
                        btn_share.setText("邀请好友免费领");
                    }
                } else {
                    if ("6".equals(user.getMemberGiftState())) {
                        btn_share.setText("领取奖励");
                    } else if ("7".equals(user.getMemberGiftState())) {
                        btn_share.setText("奖励已领取");
                        btn_share.setSolidColor(mActivity.getResources().getColor(R.color.g_grey));
                    } else if ("5".equals(user.getMemberGiftState())) {
                        btn_share.setText("奖品已领完");
                        btn_share.setSolidColor(mActivity.getResources().getColor(R.color.g_grey));
                    } else {
                        btn_share.setText("邀请好友免费领");
                    }
                }
            } else {
                LogUtil.d("活动已结束============");
                ll_b.setVisibility(View.GONE);
                btn_share.setText("活动已结束");
                btn_share.setSolidColor(mActivity.getResources().getColor(R.color.g_grey));
            }
        }
    }

    /**
     * On failure the fields keep their defaults, no countdown starts and the button keeps its
     * layout text.
     */
    @Override
    public void getGetShareInfoFailure() {

    }

}
