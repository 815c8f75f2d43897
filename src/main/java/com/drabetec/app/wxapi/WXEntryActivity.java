/*
 * Receives WeChat SDK responses and turns each one into a broadcast with ACTION_NAME before
 * closing the activity. Both onCreate and onNewIntent pass the incoming intent to the IWXAPI,
 * which then calls onResp on this activity. onResp puts the response's error code and error string
 * into the intent under "code" and "error", sends it and finishes. For a successful login response
 * only, the auth code is first saved to shared preferences. The api field is set in onCreate and
 * must exist before onNewIntent uses it.
 */
package com.drabetec.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drabetec.app.utils.LogUtil;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @describe 微信登录支付方式
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    //IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI api;
    //appId
    private final String APP_ID = "YOUR_WX_APP_ID";
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    public static String ACTION_NAME = "com.drabetec.app.payresult";
    /**
     * Compared against resp.getType(); only type 1 on success is treated as a login and cast to
     * SendAuth.Resp.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        //让微信与应用通信
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent() calls would still return the intent that first
        // created the activity rather than this newer WeChat intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) { }

    /**
     * 请求回调
     */
    @Override
    public void onResp(BaseResp resp) {
        Intent it = new Intent(ACTION_NAME);
        int type = resp.getType();
        // Error codes not listed here (auth denied, send failed, ...) are broadcast and finish as ERR_COMM does.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                it.putExtra("code", resp.errCode);
                it.putExtra("error", resp.errStr);
                sendBroadcast(it);
                finish();
                break;
            // ERR_COMM shares the default branch; ERR_OK below is still matched by its value,
            // since case order does not change which case runs.
            case BaseResp.ErrCode.ERR_COMM:
            default:
                //签名出错
                it.putExtra("code", resp.errCode);
                it.putExtra("error", resp.errStr);
                sendBroadcast(it);
                finish();
                break;

            case BaseResp.ErrCode.ERR_OK:

                if (type == RETURN_MSG_TYPE_LOGIN){
                    it.putExtra("code", resp.errCode);
                    it.putExtra("error", resp.errStr);
                    // The cast is valid only because type 1 marks a login response; a successful
                    // share (type 2) takes the else branch and carries no code.
                    String questCode = ((SendAuth.Resp)resp).code;
                    LogUtil.d("------------code-----------");
                    //保存wx的登录code
                    SharePreferenceHelperUtil.saveWxLoginCode(questCode);
                    sendBroadcast(it);
                    finish();
                }else {
                    it.putExtra("code", resp.errCode);
                    it.putExtra("error", resp.errStr);
                    sendBroadcast(it);
                    finish();
                }
                break;
        }

    }
}
