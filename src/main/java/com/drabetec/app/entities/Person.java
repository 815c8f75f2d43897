/*
 * Holds one mutable url string; only its getter is exposed to WebView JavaScript through
 * @JavascriptInterface.
 */
package com.drabetec.app.entities;

import android.webkit.JavascriptInterface;

public class Person {
    private String url;

    @JavascriptInterface
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }



}
