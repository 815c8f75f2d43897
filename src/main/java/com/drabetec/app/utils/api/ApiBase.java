/*
 * Builds and caches the Retrofit ApiService instances the app uses to reach its backend, and holds
 * the server addresses from which other URLs are derived. Two OkHttp client factories add headers
 * to every request. commonClient sends the content type, MAC address and Android ID, and
 * genericClient also sends the platform and the saved login token. getApiService and
 * getNewApiService use the first client style and the same base URL, and getTokenApiService uses
 * the second. Each service is created on first use and reused after that.
 */
package com.drabetec.app.utils.api;

import com.drabetec.app.app.MyApplication;
import com.drabetec.app.utils.LogUtil;
import com.drabetec.app.utils.SystemInfoUtil;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiBase {

    public static final String TAG = ApiBase.class.getSimpleName();

    /**
     * The value is read from a system property and falls back to a default. Retrofit rejects a
     * base URL that does not end in a slash, so any override must keep the trailing slash.
     */
    public static final String HOST = System.getProperty("drabetec.api.host", "http://203.0.113.10:8082/");
    public static final String HOST_ALI_OSS = HOST + "alyun/getParameter";
    public static final String HOST_Chat = System.getProperty("drabetec.chat.host", "http://203.0.113.10:8080/");
    public static final String Image_HOST = "http://example-bucket.oss.example/";

    public static final String Chat_im = "webSocket/webim.html";

    /**
     * This holds the same value as HOST, so getNewApiService talks to the same server as
     * getApiService.
     */
    public static final String NewHOST = HOST;

    protected static Gson gson = new Gson();

    /**
     * Subclasses take a fresh map for each request and fill it with parameters.
     */
    protected static HashMap<String, String> getHashMap() {
        return new HashMap<>();
    }

    protected static HashMap<String, Object> getHashMap_s_o() {
        return new HashMap<>();
    }

    private static ApiService mApiService;
    private static ApiService mNewApiService;
    private static ApiService mSidApiService;


    /**
     * The service is created on the first call and cached. Its interceptor still reads the MAC
     * address and Android ID again on every request.
     */
    protected static ApiService getApiService() {
        if (mApiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(commonClient())
                    .build();
            mApiService = retrofit.create(ApiService.class);
        }
        return mApiService;
    }

    protected static ApiService getNewApiService() {
        if (mNewApiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(NewHOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(commonClient())
                    .build();
            mNewApiService = retrofit.create(ApiService.class);
        }
        return mNewApiService;
    }

    /**
     * Returns a new client on each call. The header values are looked up inside the interceptor,
     * so they are read per request, while the two log lines run only once, when the client is
     * built.
     */
    public static OkHttpClient commonClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .addHeader("macAddress", SystemInfoUtil.getMacAddr())
                        .addHeader("androidId", SystemInfoUtil.getAndroidId(MyApplication.gainContext()))
                        .build();
                return chain.proceed(request);
            }
        }).build();

        LogUtil.e("wifi.MAC==" + SystemInfoUtil.getMacAddr());
        LogUtil.e("getAndroidId()== " + SystemInfoUtil.getAndroidId(MyApplication.gainContext()));
        return httpClient;
    }


    /**
     * Used for calls that need the login token. genericClient reads the token from preferences on
     * every request, so a login or logout takes effect without rebuilding this cached service.
     */
    protected static ApiService getTokenApiService() {
        if (mSidApiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(genericClient())
                    .build();
            mSidApiService = retrofit.create(ApiService.class);
        }
        return mSidApiService;
    }

    public static OkHttpClient genericClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // authorization carries whatever token is saved when the request is made. After
                // MyCommonUtil.logout, that is the empty string.
                Request request = chain.request().newBuilder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .addHeader("platform", "android")
                        .addHeader("authorization", SharePreferenceHelperUtil.getToken())
                        .addHeader("macAddress", SystemInfoUtil.getMacAddr())
                        .addHeader("androidId", SystemInfoUtil.getAndroidId(MyApplication.gainContext()))
                        .build();
                return chain.proceed(request);
            }
        }).build();


        LogUtil.e("wifi.MAC==" + SystemInfoUtil.getMacAddr());
        LogUtil.e("getAndroidId()== " + SystemInfoUtil.getAndroidId(MyApplication.gainContext()));

        return httpClient;
    }


}
