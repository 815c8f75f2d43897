/*
 * Publishes the running application and its context through static getters, then in onCreate
 * starts image loading, analytics with automatic page collection, and logging. It also holds one
 * lazily built HttpProxyCacheServer per application for video caching.
 */
package com.drabetec.app.app;

import android.app.Application;
import android.content.Context;

import com.drabetec.app.utils.ImageLoaderManager;
import com.drabetec.app.utils.LoggerUtil;
import com.danikula.videocache.HttpProxyCacheServer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {

    private static MyApplication mApplication;
    private static Context mContext;

    private HttpProxyCacheServer proxy;

    public static synchronized MyApplication getInstance() {
        return mApplication;
    }

    public static Context gainContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Both statics are assigned before the initializers below, so the getters already return
        // this object while those run; before onCreate runs they return null.
        mContext=this;
        mApplication = this;

        ImageLoaderManager.initImageLoader();

        UMConfigure.init(this,"YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        LoggerUtil.init(true);

    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast requires the application object to be a MyApplication, otherwise a
        // ClassCastException is thrown.
        MyApplication app = (MyApplication) context.getApplicationContext();
        // The first call builds the proxy and stores it; later calls return the stored one.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }
    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }
}
