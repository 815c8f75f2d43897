package com.drabetec.app.activitys;

import com.drabetec.app.utils.api.ApiBase;

/**
 * The messages page: the web IM page of the chat host, in the web page screen.
 */
public class MessagewebActivity extends WebViewActivity {

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView, so it replaces the title taken from the "title" extra.
        titleBar.setTitleText("消息");
    }

    @Override
    protected void initData() {
        webview.loadUrl(ApiBase.HOST_Chat + ApiBase.Chat_im);
    }
}
