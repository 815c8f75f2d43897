package com.drabetec.app.views.dialog;

import android.content.Context;

/**
 * The daily sign-in rules, shown in the same rules dialog as the share activity's.
 */
public class CustomDialogSignRule extends CustomDialogCouponExplain {

    public CustomDialogSignRule(Context context) {
        // The text is fixed. Lines after the title are indented with full-width spaces.
        super(context, "签到规则\n" +
                "　　每天可签到一次，签到记录可在签到日志中查看\n" +
                "　　签到排行可在总排行中查看\n" +
                "　　礼品可在商品兑换中兑换");
    }
}
