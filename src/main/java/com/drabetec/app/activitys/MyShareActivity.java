/*
 * Shows a QR code that points to the app's store page and lets the user share that page to a
 * WeChat chat or to Moments. initView creates and registers the WeChat API object that both share
 * buttons pass to shareWeixin, so the buttons depend on initView having run. initData starts the
 * QR generation on a background task, and the image appears when the task finishes.
 */
package com.drabetec.app.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.views.TitleBarView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyShareActivity extends BaseActivity {
    @BindView(R.id.imv_share)
    ImageView imv_share;
    @BindView(R.id.title_bar)
    TitleBarView titleBar;

    @OnClick({R.id.tv_share_wechat, R.id.tv_share_moment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share_wechat:
                // Both buttons use one method; only the scene constant differs.
                shareWeixin(mContext, api, SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.tv_share_moment:
                shareWeixin(mContext, api, SendMessageToWX.Req.WXSceneTimeline);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setTitleText("我要分享");
        titleBar.setTitleColor(R.color.white);

        // The same app id is used both to create the API object and to register it.
        api = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID_PLACEHOLDER", true);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }

    @Override
    protected void initData() {
        createChineseQRCode(mActivity, imv_share, "https://android.myapp.com/myapp/detail.htm?apkName=com.drabetec.app");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_share;
    }

    /**
     * doInBackground encodes content off the main thread at 220 dp, converted to pixels for this
     * screen. onPostExecute then runs on the main thread and sets the image, or shows a toast when
     * encoding returns null.
     */
    public static void createChineseQRCode(final Activity mActivity, final ImageView imv_share, final String content) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return QRCodeEncoder.syncEncodeQRCode(content, BGAQRCodeUtil.dp2px(mActivity, 220));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imv_share.setImageBitmap(bitmap);
                } else {
                    ToastUtil.toastShort("生成中文二维码失败");
                }
            }
        }.execute();
    }

    /**
     * Null until initView runs.
     */
    private IWXAPI api;

    public static void shareWeixin(Context mContext, IWXAPI api, int flag) {
        // Without WeChat installed, only a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, "您还未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "https://android.myapp.com/myapp/detail.htm?apkName=com.drabetec.app";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = mContext.getResources().getString(R.string.app_name);
            msg.description = mContext.getResources().getString(R.string.app_share_weixin_txt);
            // The launcher logo is decoded as the share thumbnail.
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo_144);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id that identifies this
            // request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag; //flag = 0 -- >微信好友 flag = 1 -- > 朋友圈
            api.sendReq(req);
        }
    }
}
