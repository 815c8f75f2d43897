/*
 * Share popup: on creation it registers a WeChat API instance, then either draws the QR code into
 * imv_share or hides it. Each click dismisses the popup, and the two share options pass the API
 * and a target scene to MyShareActivity.shareWeixin.
 */
package com.drabetec.app.views.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.drabetec.app.R;
import com.drabetec.app.activitys.MyShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Share popup: the QR code of qrCodeMessage (hidden when empty) and MyShareActivity's WeChat
 * shares to a chat or the timeline.
 */
public class PopupShare extends PopupWindow implements View.OnClickListener {
    private final Activity activity;
    private final IWXAPI api;

    public PopupShare(Activity activity, String qrCodeMessage) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        // The same app id string is used to create the API and to register the app; both must
        // match.
        api = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID_PLACEHOLDER", true);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        View view = getContentView();
        ImageView qrCode = (ImageView) view.findViewById(R.id.imv_share);
        if (TextUtils.isEmpty(qrCodeMessage)) {
            qrCode.setVisibility(View.GONE);
        } else {
            // MyShareActivity draws the QR code for the message into this ImageView.
            MyShareActivity.createChineseQRCode(activity, qrCode, qrCodeMessage);
        }
        // The clickable root lets a tap on the backdrop close the popup.
        view.setOnClickListener(this);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_share_moment).setOnClickListener(this);
        view.findViewById(R.id.popup_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before sharing, so the popup is gone before the share runs; cancel and
        // backdrop clicks only dismiss.
        dismiss();
        if (v.getId() == R.id.tv_share_wechat) {
            // WXSceneSession sends to a chat; WXSceneTimeline below posts to the timeline.
            MyShareActivity.shareWeixin(activity, api, SendMessageToWX.Req.WXSceneSession);
        } else if (v.getId() == R.id.tv_share_moment) {
            MyShareActivity.shareWeixin(activity, api, SendMessageToWX.Req.WXSceneTimeline);
        }
    }
}
