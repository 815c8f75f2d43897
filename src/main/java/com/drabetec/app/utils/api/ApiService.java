/*
 * Declares the backend endpoints as a Retrofit interface. Each method returns a Call whose raw
 * ResponseBody the caller parses itself. Paths are resolved against the base URL of the ApiBase
 * service that creates the implementation, and the form content type comes from that service's
 * interceptor.
 */
package com.drabetec.app.utils.api;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Body methods take a RequestBody the caller has already built. QueryMap methods add every map
 * entry as a query parameter. The two api.php methods send a route plus one id. getUserInfo and
 * getRecommendList both GET sys/userInfo and differ only in the parameters passed.
 */
public interface ApiService {


    //获取短信验证码
    @GET("dx/sendMessage")
    Call<ResponseBody> getCode(@QueryMap Map<String, Object> params);

    //注册
    @POST("sys/user/register")
    Call<ResponseBody> register(@Body RequestBody params);

    //登录
    @POST("sys/user/login")
    Call<ResponseBody> login(@Body RequestBody params);

    //无验证码注册
    @POST("sys/user/registerNoCode")
    Call<ResponseBody> setPwd(@Body RequestBody params);

    //文章列表
    @POST("sysContent/listByPage")
    Call<ResponseBody> getArticleList(@Body RequestBody params);

    //文章详情
    @GET("api.php?")
    Call<ResponseBody> getArticleInfo(@Query("route")String route, @Query("gid")String gid);


    //版本更新检查
    @POST("app/findNewestApp")
    Call<ResponseBody> versionUpdate(@Body RequestBody params);

    //授权分享信息
    @GET("sys/user/findGiftTime")
    Call<ResponseBody> getShareInfo();



    //提交收货地址
    @POST("giftAddress/add")
    Call<ResponseBody> prize(@Body RequestBody params);


    //banner列表
    @POST("sysImage/listByPage")
    Call<ResponseBody> getBannerList(@Body RequestBody params);








    //意见反馈
    @POST("sysComplaint/add")
    Call<ResponseBody> feedBack(@Body RequestBody params);


    //首页列表
    @GET("api.php?")
    Call<ResponseBody> getHomeList(@Query("route")String route, @Query("sid")String sid);

    //首页视频列表
    @POST("sysVideo/listByPage")
    Call<ResponseBody> getHomeVideoList(@Body RequestBody params);




    //内容预览
    @GET("sysContent/yulan")
    Call<ResponseBody> addYuLan(@QueryMap Map<String, String> params);

    //获取验证码
    @POST("?")
    Call<ResponseBody> getVerify(@QueryMap Map<String, String> params);

    /**
     * Posts to the WeChat login endpoint with a prebuilt body.
     */
    @POST("weiXin/login")
    Call<ResponseBody> weiXinlogin (@Body RequestBody params);

    /**
     * Posts to the WeChat loginNoCode endpoint in the same way.
     */
    @POST("weiXin/loginNoCode")
    Call<ResponseBody> bindPhone (@Body RequestBody params);

    //获取用户信息
    @GET("sys/userInfo")
    Call<ResponseBody> getUserInfo(@QueryMap Map<String, String> params);

    //修改用户信息
    @PUT("sys/user")
    Call<ResponseBody> updateUserInfo(@Body RequestBody params);





    //获取推荐列表
    @GET("sys/userInfo")
    Call<ResponseBody> getRecommendList(@QueryMap Map<String, String> params);
    //获取分类列表
    @POST("sysDictDetail/listByPage")
    Call<ResponseBody> getClassNameList(@Body RequestBody params);

}
