/*
 * Saves and reads session values (token, user id, a login code, an update-cancel time) and JSON
 * user records through SharePreferenceUtil under fixed keys. The string getters turn a missing
 * value into an empty string. The object getters return null when the stored JSON is empty and
 * otherwise parse it with one shared Gson instance. The save methods do no serialization, so
 * callers must pass a JSON string that the matching getter can parse.
 */
package com.drabetec.app.utils.sharePreferences;

import android.text.TextUtils;

import com.drabetec.app.entities.LoginInfo;
import com.drabetec.app.entities.UserInfoData;
import com.google.gson.Gson;

/**
 * 保存用户信息类
 */
public class SharePreferenceHelperUtil {


    private static final String UPDATE_CANCEL_TIME = "UPDATE_CANCEL_TIME";
    private static final String TOKEN = "TOKEN";
    private static final String WXLOGINCODE = "WXLOGINCODE";
    private static final String USER_ID = "USER_ID";


    public final static String LOGIN_INFO = "LOGIN_INFO";
    public final static String CS_SEARCH_HISTORY_BINGZHENG = "CS_SEARCH_HISTORY_BINGZHENG";
    public final static String CS_SEARCH_HISTORY_XUEWEI = "CS_SEARCH_HISTORY_XUEWEI";

    /**
     * One Gson instance is reused by every call and parses both the user JSON and the login JSON.
     */
    private static Gson mGson = new Gson();

    public static void saveToken(String sid) {
        SharePreferenceUtil.putString(TOKEN, sid);
    }

    public static String getToken() {
        // Never returns null: an absent token comes back as an empty string, so callers can
        // compare or concatenate it without a null check.
        String sid = SharePreferenceUtil.getString(TOKEN);
        if (null == sid) {
            sid = "";
        }
        return sid;
    }

    public static void saveUserId(String userId) {
        SharePreferenceUtil.putString(USER_ID, userId);
    }

    public static String getUserId() {
        String userId = SharePreferenceUtil.getString(USER_ID);
        if (null == userId) {
            userId = "";
        }
        return userId;
    }
    public static void saveWxLoginCode(String code) {
        SharePreferenceUtil.putString(WXLOGINCODE, code);
    }

    public static String getWxLoginCode() {
        String code = SharePreferenceUtil.getString(WXLOGINCODE);
        if (null == code) {
            code = "";
        }
        return code;
    }

    public static void saveUpdateCancelTime(long time) {
        SharePreferenceUtil.putLong(UPDATE_CANCEL_TIME, time);
    }

    public static Long getUpdateCancelTime() {
        return SharePreferenceUtil.getLong(UPDATE_CANCEL_TIME);
    }

    /**
     * getUser reads this same literal key, so the two calls must change together.
     */
    public static void saveUser(String user) {
        SharePreferenceUtil.putString("User_info", user);
    }

    public static UserInfoData.DataBean getUser() {
        String userJson = SharePreferenceUtil.getString("User_info");
        // Empty or absent JSON gives null, so callers must null-check the result; malformed JSON
        // makes Gson throw instead of returning null.
        return TextUtils.isEmpty(userJson) ? null : mGson.fromJson(userJson, UserInfoData.DataBean.class);
    }

    public static void saveLoginInfo(String user) {
        SharePreferenceUtil.putString(LOGIN_INFO, user);
    }

    public static LoginInfo getLoginInfo() {
        String userJson = SharePreferenceUtil.getString(LOGIN_INFO);
        return TextUtils.isEmpty(userJson) ? null : mGson.fromJson(userJson, LoginInfo.class);
    }

}
