package com.drabetec.app.utils;

/**
 * Callback pair for an HTTP request: response text on success, an exception on failure.
 */
public interface HttpCallBackListener {
    /**
     * 返回请求成功的回调
     */
    void onFinish(String response);

    /**
     * 返回请求失败的回调
     */
    void onError(Exception e);
}
