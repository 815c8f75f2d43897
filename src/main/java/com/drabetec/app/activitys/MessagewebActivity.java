package com.drabetec.app.activitys;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.utils.api.ApiBase;
import com.drabetec.app.views.TitleBarView;

/**
 * The messages page: the web IM page of the chat host.
 */
public class MessagewebActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        titleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, R.color.main_color);
        titleBar.setTitleColor(R.color.white);
        titleBar.setIvLeft(R.drawable.btn_back_white);
        titleBar.setIvLeftOnclickListener(mActivity);
        titleBar.setTitleText("消息");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webview.loadUrl(ApiBase.HOST_Chat + ApiBase.Chat_im);
    }
}
