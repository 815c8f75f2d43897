/*
 * Butter Knife binding for WebVideoActivity: the constructor finds each required view in source by
 * id, stores it in the matching field of target, and routes clicks on the web view, the back image
 * and the back button to target.onClick. The three clickable views are also kept here so that
 * unbind can detach their listeners. unbind must follow construction and run only once; it nulls
 * every field it set and then the target itself.
 */
package com.drabetec.app.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetec.app.R;

public class WebVideoActivity_ViewBinding<T extends WebVideoActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the listeners set on these views; btnBack has no field in the
     * target, so this is its only reference.
     */
    private View webviewView;
    private View imvBackView;
    private View btnBackView;

    @UiThread
    public WebVideoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is absent, so the layout
        // must contain every view bound here.
        view = Utils.findRequiredView(source, R.id.webview, "field 'mWebview' and method 'onClick'");
        target.mWebview = Utils.castView(view, R.id.webview, "field 'mWebview'", WebView.class);
        webviewView = view;
        // The debouncing listener ignores a click that arrives right after another, so a double
        // tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
        target.imIsShowBack = Utils.findRequiredViewAsType(source, R.id.imIsShowBack, "field 'imIsShowBack'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.imv_back, "field 'imv_back' and method 'onClick'");
        target.imv_back = Utils.castView(view, R.id.imv_back, "field 'imv_back'", ImageView.class);
        imvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.relativeLayout4 = Utils.findRequiredViewAsType(source, R.id.relativeLayout4, "field 'relativeLayout4'", RelativeLayout.class);
        target.framelayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'framelayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebview = null;
        target.myProgressBar = null;
        target.tvTopTitle = null;
        target.imIsShowBack = null;
        target.imv_back = null;
        target.relativeLayout4 = null;
        target.framelayout = null;

        webviewView.setOnClickListener(null);
        webviewView = null;
        imvBackView.setOnClickListener(null);
        imvBackView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;

        this.target = null;
    }
}
