/*
 * Each public method turns its arguments into a form body or map, hands the Retrofit call to
 * enqueue and supplies a Cb whose ok and fail forward to a view interface or listener. enqueue
 * reads and judges the answer, and deliver posts either ok with the parsed object or fail with the
 * server msg and JSON body. Apart from JsonObject targets, success also needs a non-null data
 * field. Some calls go through getTokenApiService and the rest through getApiService, both
 * inherited from ApiBase.
 */
package com.drabetec.app.utils.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabetec.app.activitys.login.BindPhoneNumberActivity;
import com.drabetec.app.app.APPConfig;
import com.drabetec.app.entities.ClassNameData;
import com.drabetec.app.entities.HomeArticleSeeNumData;
import com.drabetec.app.entities.LoginData;
import com.drabetec.app.entities.NewHomeArticleData;
import com.drabetec.app.entities.NewHomeBannerData;
import com.drabetec.app.entities.NewHomeVideoData;
import com.drabetec.app.entities.PrizeData;
import com.drabetec.app.entities.ShareInfoData;
import com.drabetec.app.entities.UserInfoData;
import com.drabetec.app.iviews.BindPhoneView;
import com.drabetec.app.iviews.CodeLoginView;
import com.drabetec.app.iviews.GetCodeView;
import com.drabetec.app.iviews.GetShareInfoView;
import com.drabetec.app.iviews.HomeArticleSeeNumView;
import com.drabetec.app.iviews.HomeBannerListView;
import com.drabetec.app.iviews.HomeGetClassNameListView;
import com.drabetec.app.iviews.HomeIsTopistView;
import com.drabetec.app.iviews.HomeVideoListView;
import com.drabetec.app.iviews.LoginView;
import com.drabetec.app.iviews.NewHomeArticleListView;
import com.drabetec.app.iviews.RegisterView;
import com.drabetec.app.iviews.WeiXinLoginView;
import com.drabetec.app.utils.AppVersion;
import com.drabetec.app.utils.LogUtil;
import com.drabetec.app.utils.ToastUtil;
import com.drabetec.app.utils.VersionUtil;
import com.drabetec.app.utils.rxbus.RxBus;
import com.drabetec.app.utils.sharePreferences.SharePreferenceHelperUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static facade over ApiService. Bodies are form-encoded; answers are {"code":0,"msg":..,"data":..}
 * (code 0 or 200 = success) and every callback runs on the main thread.
 */
public class ApiManager extends ApiBase {

    /**
     * Result callback for calls whose answer the caller does not read. modifyCb maps success and
     * failure onto it.
     */
    public interface ModifySuccessfullyListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * Receives the DataBean of the recommend-list answer. onFailed covers network errors,
     * non-success codes and a missing data field.
     */
    public interface RecommendListListener {
        void onSuccess(UserInfoData.DataBean userInfoData);

        void onFailed();
    }

    public static void getCode(Activity activity, String phone, String type, final GetCodeView view) {
        // Null values go into the map as they are, unlike form(), which drops null and empty
        // values.
        HashMap<String, Object> query = getHashMap_s_o();
        query.put("phone", phone);
        query.put("type", type);
        // With JsonObject as the type, success needs no data field, only HTTP success and a code
        // of 0 or 200. A failure toasts the server msg before getGetCodeFailure.
        enqueue(getApiService().getCode(query), JsonObject.class, new Cb<JsonObject>() {
            void ok(JsonObject data) { view.showGetCodeSuccess(); }
            void fail() { view.getGetCodeFailure(); }
        });
    }

    public static void register(Activity activity, String mobile, String pwd, String code, String shareCode, int type, RegisterView view) {
        // A null or empty shareCode is left out of the body by form. The int type is sent as its
        // decimal text.
        enqueue(getApiService().register(form("mobile", mobile, "pwd", pwd, "code", code, "shareCode", shareCode, "type", type)),
                JsonObject.class, registerCb(view));
    }

    /**
     * Shares registerCb, so the view gets the same success and failure callbacks as for register.
     */
    public static void setPwd(Activity activity, String phone, String pwd, String shareCode, int type, RegisterView view) {
        enqueue(getApiService().setPwd(form("phone", phone, "pwd", pwd, "shareCode", shareCode, "type", type)),
                JsonObject.class, registerCb(view));
    }

    /**
     * Each call gets its own callback object, because it captures that call's view.
     */
    private static Cb<JsonObject> registerCb(final RegisterView view) {
        return new Cb<JsonObject>() {
            void ok(JsonObject data) { view.showRegisterSuccess(); }
            void fail() { view.getRegisterFailure(); }
        };
    }

    public static void login(Activity activity, String mobile, String pwd, final LoginView view) {
        // With LoginData as the type, an answer whose data is missing or null fails even when the
        // code is 0.
        enqueue(getApiService().login(form("mobile", mobile, "pwd", pwd)), LoginData.class, new Cb<LoginData>() {
            void ok(LoginData data) { view.showLoginSuccess(data); }
            void fail() { view.getLoginFailure(); }
        });
    }

    /** No endpoint of its own: sys/user/login with the SMS code in place of the password. */
    public static void codeLogin(Activity activity, String mobile, String code, final CodeLoginView view) {
        // No pwd is sent, so the body carries only mobile and code.
        enqueue(getApiService().login(form("mobile", mobile, "code", code)), LoginData.class, new Cb<LoginData>() {
            void ok(LoginData data) { view.showCodeLoginSuccess(data); }
            void fail() { view.getCodeFailure(); }
        });
    }

    /** A WeChat account without a phone fails with data {openid, accessToken}: the bind screen opens. */
    public static void weiXinlogin(final Activity activity, String wxCode, final WeiXinLoginView view) {
        enqueue(getApiService().weiXinlogin(form("code", wxCode)), LoginData.class, new Cb<LoginData>() {
            void ok(LoginData data) { view.showWXLoginSuccess(data); }
            // Overrides the two-argument fail to inspect the error body first. super.fail then
            // still toasts msg and calls getWXLoginFailure.
            void fail(String msg, JsonObject body) {
                JsonElement data = body == null ? null : body.get("data");
                // openid is required, and accessToken falls back to an empty string. The bind
                // screen opens in addition to the failure callback, not instead of it. This
                // happens only for an answer that counts as a failure.
                if (data != null && data.isJsonObject() && data.getAsJsonObject().has("openid")) {
                    JsonObject d = data.getAsJsonObject();
                    activity.startActivity(new Intent(activity, BindPhoneNumberActivity.class)
                            .putExtra("openid", d.get("openid").getAsString())
                            .putExtra("accessToken", d.has("accessToken") ? d.get("accessToken").getAsString() : ""));
                }
                super.fail(msg, body);
            }
            void fail() { view.getWXLoginFailure(); }
        });
    }

    public static void bindPhone(Activity activity, String openid, String mobile, String pwd, String code, String accessToken,
                                 String shareCode, final BindPhoneView view) {
        // Empty arguments, such as an empty accessToken, are left out of the body by form.
        enqueue(getApiService().bindPhone(form("openid", openid, "mobile", mobile, "pwd", pwd, "code", code,
                "accessToken", accessToken, "shareCode", shareCode)), LoginData.class, new Cb<LoginData>() {
            void ok(LoginData data) { view.showBindPhoneSuccess(data); }
            void fail() { view.getBindPhoneFailure(); }
        });
    }

    /** Caches the user (the DataBean, as getUser() reads it) and posts it as "USER_INFO". */
    public static void getUserInfo(Activity activity) {
        HashMap<String, String> query = getHashMap();
        query.put("id", SharePreferenceHelperUtil.getUserId());
        // There is no fail override, so a failure only toasts the server msg, if any, and the
        // caller hears nothing.
        enqueue(getTokenApiService().getUserInfo(query), UserInfoData.class, new Cb<UserInfoData>() {
            void ok(UserInfoData data) {
                // Only the inner DataBean is serialised, not the whole answer.
                SharePreferenceHelperUtil.saveUser(gson.toJson(data.getData()));
                // The post follows the save, so any subscriber handling USER_INFO already finds
                // the new user stored.
                RxBus.get().post("USER_INFO", data.getData());
            }
        });
    }

    /** Empty strings are not sent, so they leave a field unchanged. */
    public static void updateUserInfo(Activity activity, String headUrl, String nickName, String sex, String birthday,
                                      String signature, ModifySuccessfullyListener listener) {
        // The sex value arrives as a string, and success needs no data field.
        enqueue(getTokenApiService().updateUserInfo(form("headUrl", headUrl, "nickName", nickName, "sex", sex,
                "birthday", birthday, "signature", signature)), JsonObject.class, modifyCb(listener));
    }

    public static void getRecommendList(Activity activity, String userId, final RecommendListListener listener) {
        HashMap<String, String> query = getHashMap();
        // A null userId is put as an empty string rather than as null.
        query.put("id", userId == null ? "" : userId);
        enqueue(getTokenApiService().getRecommendList(query), UserInfoData.class, new Cb<UserInfoData>() {
            // ok is reached only when the answer's data field is present and not null.
            void ok(UserInfoData data) { listener.onSuccess(data.getData()); }
            void fail() { listener.onFailed(); }
        });
    }

    public static void getShareInfo(Activity activity, final GetShareInfoView view) {
        enqueue(getTokenApiService().getShareInfo(), ShareInfoData.class, new Cb<ShareInfoData>() {
            void ok(ShareInfoData data) { view.showGetShareInfoSuccess(data); }
            void fail() { view.getGetShareInfoFailure(); }
        });
    }

    public static void prize(Activity activity, PrizeData prizeData, ModifySuccessfullyListener listener) {
        List<Object> fields = new ArrayList<>();
        // Gson's tree supplies the field names and values, and the loop flattens them into the
        // alternating list form expects. For example, giftType "g" and status "s" add the entries
        // giftType, g, status, s.
        for (Map.Entry<String, JsonElement> e : gson.toJsonTree(prizeData).getAsJsonObject().entrySet()) {
            fields.add(e.getKey());
            // getAsString works here because every PrizeData field is a String.
            fields.add(e.getValue().getAsString());
        }
        // toArray turns the list into form's varargs array.
        enqueue(getTokenApiService().prize(form(fields.toArray())), JsonObject.class, modifyCb(listener));
    }

    public static void feedBack(Activity activity, String content, String contact, ModifySuccessfullyListener listener) {
        // An empty contact is left out of the body by form.
        enqueue(getTokenApiService().feedBack(form("content", content, "contact", contact)), JsonObject.class, modifyCb(listener));
    }

    /**
     * Shared by updateUserInfo, prize and feedBack. The server msg is toasted before onFailed
     * runs.
     */
    private static Cb<JsonObject> modifyCb(final ModifySuccessfullyListener listener) {
        return new Cb<JsonObject>() {
            void ok(JsonObject data) { listener.onSuccess(); }
            void fail() { listener.onFailed(); }
        };
    }

    /**
     * Sends one VERSION_RESULT message: arg1 0 and obj the AppVersion.DataBean, arg2 1 when it is newer
     * than the installed version. Failures are reported (arg1 1, obj the text) only for type 1, the tap.
     */
    public static void versionUpdate(Activity activity, final int type, final Handler handler) {
        // Captured for ok, which runs later on the main thread.
        final String localVersion = VersionUtil.getCurrentVersion(activity);
        // form() with no pairs builds an empty form body.
        enqueue(getApiService().versionUpdate(form()), AppVersion.class, new Cb<AppVersion>() {
            void ok(AppVersion data) {
                boolean newer;
                // An unreadable version string, or answer data without a version, counts as not
                // newer instead of failing the callback.
                try {
                    newer = VersionUtil.isNeedUpdate(data.getData().getVersionNo(), localVersion);
                } catch (RuntimeException e) {
                    newer = false;
                }
                // Only a type 1 check toasts the up-to-date notice, but the message below is sent
                // for every type.
                if (!newer && type == 1) {
                    ToastUtil.toastShort("当前已是最新版本");
                }
                // Sent even when the version is not newer, so the receiver must check arg2 before
                // offering an update.
                handler.sendMessage(handler.obtainMessage(VersionUtil.VERSION_RESULT, 0, newer ? 1 : 0, data.getData()));
            }
            // Overrides the two-argument fail, so no toast is shown. For type 1, the server msg or
            // the fallback text goes to the handler instead, and other types get no message at
            // all.
            void fail(String msg, JsonObject body) {
                if (type == 1) {
                    handler.sendMessage(handler.obtainMessage(VersionUtil.VERSION_RESULT, 1, 0,
                            TextUtils.isEmpty(msg) ? "检查更新失败，请稍后重试" : msg));
                }
            }
        });
    }

    public static void getArticleList(Activity activity, String className, int pageIndex, final NewHomeArticleListView view) {
        // A null or empty className is dropped, so the body then carries only the paging fields.
        enqueue(getApiService().getArticleList(form("className", className, "pageIndex", pageIndex,
                "pageSize", APPConfig.load_num_every_page)), NewHomeArticleData.class, new Cb<NewHomeArticleData>() {
            void ok(NewHomeArticleData data) { view.showHomeArticleSuccess(data); }
            void fail() { view.getHomeArticleListFailure(); }
        });
    }

    /** No endpoint of its own: the article list, pinned articles only (isTop 1). */
    public static void getIstopList(Activity activity, final HomeIsTopistView view) {
        // Always asks for page 1 with the app's page size.
        enqueue(getApiService().getArticleList(form("isTop", 1, "pageIndex", 1, "pageSize", APPConfig.load_num_every_page)),
                NewHomeArticleData.class, new Cb<NewHomeArticleData>() {
            void ok(NewHomeArticleData data) { view.showHomeIsTopSuccess(data); }
            void fail() { view.getHomeIsTopListFailure(); }
        });
    }

    public static void addYuLan(Activity activity, String id, final HomeArticleSeeNumView view) {
        HashMap<String, String> query = getHashMap();
        // A null id is sent as an empty string.
        query.put("id", id == null ? "" : id);
        enqueue(getApiService().addYuLan(query), HomeArticleSeeNumData.class, new Cb<HomeArticleSeeNumData>() {
            void ok(HomeArticleSeeNumData data) { view.showHomeArticleSeeNumSuccess(data); }
            void fail() { view.getHomeArticlSeeNumFailure(); }
        });
    }

    public static void getHomeVideoList(Activity activity, int pageIndex, final HomeVideoListView view) {
        // The caller supplies pageIndex, and the page size is fixed by APPConfig.
        enqueue(getApiService().getHomeVideoList(form("pageIndex", pageIndex, "pageSize", APPConfig.load_num_every_page)),
                NewHomeVideoData.class, new Cb<NewHomeVideoData>() {
            void ok(NewHomeVideoData data) { view.showHomeVideoListSuccess(data); }
            void fail() { view.getHomeVideoListFailure(); }
        });
    }

    public static void getBannerList(Activity activity, final HomeBannerListView view) {
        // Only page 1 of the banners is requested.
        enqueue(getApiService().getBannerList(form("pageIndex", 1, "pageSize", APPConfig.load_num_every_page)),
                NewHomeBannerData.class, new Cb<NewHomeBannerData>() {
            void ok(NewHomeBannerData data) { view.showHomeBannerListSuccess(data); }
            void fail() { view.getHomeBannerListFailure(); }
        });
    }

    public static void getClassName(Activity activity, final HomeGetClassNameListView view) {
        // Asks for the className dictionary in one request with a page size of 100.
        enqueue(getApiService().getClassNameList(form("dictName", "className", "pageIndex", 1, "pageSize", 100)),
                ClassNameData.class, new Cb<ClassNameData>() {
            void ok(ClassNameData data) { view.showHomeGetClassNameListSuccess(data); }
            void fail() { view.getHomeGetClassNameListFailure(); }
        });
    }

    /** Name/value pairs as a form body; null and empty values are left out. */
    private static RequestBody form(Object... pairs) {
        FormBody.Builder builder = new FormBody.Builder();
        // Reads the arguments as name, value, name, value. The i + 1 bound ignores a trailing name
        // without a value, so three arguments add at most one field.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // String.valueOf turns ints such as a pageIndex of 2 into "2".
            String value = pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]);
            // Dropping empty values is what lets updateUserInfo leave fields unchanged and keeps
            // null optional arguments out of the body.
            if (!value.isEmpty()) {
                builder.add(String.valueOf(pairs[i]), value);
            }
        }
        return builder.build();
    }

    /** What to do with an answer; runs on the main thread. A failure toasts the server's msg. */
    private abstract static class Cb<T> {
        /**
         * Receives the parsed answer, which deliver passes only when it is non-null.
         */
        abstract void ok(T data);

        /**
         * Hook for subclasses that only need to know about a failure. It is empty by default, so a
         * Cb without it only toasts.
         */
        void fail() {
        }

        /**
         * Default failure path: toast a non-empty msg, then call the no-argument fail. Subclasses
         * override this to read the body or to skip the toast.
         */
        void fail(String msg, JsonObject body) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.toastShort(msg);
            }
            fail();
        }
    }

    /** Parses the body into type (JsonObject: no data needed) on OkHttp's thread, then posts to main. */
    private static <T> void enqueue(Call<ResponseBody> call, final Class<T> type, final Cb<T> cb) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                // These stay null unless set below, and deliver calls ok only when data is
                // non-null.
                T data = null;
                String msg = null;
                JsonObject json = null;
                try {
                    // A non-2xx answer's errorBody is parsed too, so its msg and data still reach
                    // fail.
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    json = body == null ? null : gson.fromJson(body.string(), JsonObject.class);
                    if (json != null) {
                        // A missing code counts as 0. For example, {"code":500,"msg":"x"} on HTTP
                        // 200 fails with msg x.
                        int code = json.has("code") ? json.get("code").getAsInt() : 0;
                        JsonElement d = json.get("data");
                        // Success needs all three: HTTP 2xx, a code of 0 or 200, and either
                        // JsonObject as the type or a non-null data field. gson maps the whole
                        // answer, so the target classes read data through their own data field, as
                        // UserInfoData does.
                        if (response.isSuccessful() && (code == 0 || code == 200)
                                && (type == JsonObject.class || (d != null && !d.isJsonNull()))) {
                            data = gson.fromJson(json, type);
                        } else if (json.has("msg") && !json.get("msg").isJsonNull()) {
                            msg = json.get("msg").getAsString();
                        }
                    }
                } catch (Exception e) {
                    // A body or parse error is only logged. data stays null, so the call ends in
                    // fail with whatever msg and json were read.
                    LogUtil.e(TAG, c.request().url() + " " + e);
                }
                // Runs once for every response, whether it succeeded or not.
                deliver(cb, data, msg, json);
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                LogUtil.e(TAG, c.request().url() + " " + t);
                // A network failure has no msg or body, so the default fail shows no toast and
                // only the view's failure callback runs.
                deliver(cb, null, null, null);
            }
        });
    }

    private static <T> void deliver(final Cb<T> cb, final T data, final String msg, final JsonObject body) {
        // A Handler on the main looper moves ok and fail onto the main thread, whichever thread
        // Retrofit used.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    cb.ok(data);
                } else {
                    cb.fail(msg, body);
                }
            }
        });
    }
}
