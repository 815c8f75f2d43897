/*
 * Sets up the title bar from the "title" extra and a JavaScript-enabled WebView in initView, then
 * picks the page source in initData. MessagewebActivity overrides initData to load a fixed page,
 * keeping this setup.
 */
package com.drabetec.app.activitys;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.drabetec.app.R;
import com.drabetec.app.activitys.base.BaseActivity;
import com.drabetec.app.views.TitleBarView;

/**
 * Shows the "content" extra as HTML, or else loads the "url" extra, under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {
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
        titleBar.setTitleText(getIntent().getStringExtra("title"));
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String content = getIntent().getStringExtra("content");
        // TextUtils.isEmpty treats a missing extra and an empty string alike, and both fall
        // through to the url extra.
        if (!TextUtils.isEmpty(content)) {
            // A null base URL means relative links in the HTML have nothing to resolve against.
            webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            webview.loadUrl(getIntent().getStringExtra("url"));
        }
    }
}
