/*
 * Static getters and setters over one private preferences file named by QQCREDIT_SP, reopened
 * through MyApplication on every call. Setters write with commit(), which finishes the disk write
 * before returning, so any later call reads the new value. Missing strings read back as the empty
 * string, and the notify flag as true.
 */
package com.drabetec.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabetec.app.app.MyApplication;

/**
 * SharedPreferences的工具类
 */

public class SharedPreferencesUtils {
    /**
     * Public so other code can open the same file; every key below lives in it.
     */
    public static final String QQCREDIT_SP = "QQCredit_SP";
    private static final String passWord = "passWord";//客户密码
    private static final String MOBLE = "MOBLE";//客户手机号
    private static final String IS_NOTIFY="isNotify";//是否接收推送通知
    private static final String SYSTEM_SET_MODE="systemSetMode";//是否为系统设置入口
    /**
     * 获取密码
     */
    public static String getPassword() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(QQCREDIT_SP,
                Context.MODE_PRIVATE);
        return sp.getString(passWord, "");
    }

    /**
     * 设置密码
     */
    public static void setPassword(String password) {

        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(passWord, password);
        editor.commit();

    }
    /**
     * 设置手机号
     */
    public static void setMoble(String moble) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(MOBLE, moble);
        editor.commit();
    }
    /**
     * 获取手机号
     */
    public static String getMoble() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(QQCREDIT_SP,Context.MODE_PRIVATE);
        return sp.getString(MOBLE, "");
    }


    /**
     * 是否接收推送通知
     * @param isNotify
     */
    public static void setIsNotify(boolean isNotify) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences( QQCREDIT_SP, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_NOTIFY, isNotify);
        editor.commit();
    }

    /**
     * 是否接收推送通知
     */
    public static boolean getIsNotify() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences( QQCREDIT_SP, Context.MODE_PRIVATE);
        // Default true: notifications count as on until setIsNotify(false) has been stored.
        return sp.getBoolean(IS_NOTIFY,true);
    }

    /*
     * 设置String值
     */
    public static void setSting(String key, String value) {
        // Writes into the same file as the fixed keys, so a key of passWord, MOBLE, isNotify or
        // systemSetMode overwrites those entries; a String stored under isNotify makes getIsNotify
        // throw ClassCastException.
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences( QQCREDIT_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取String
     */
    public static String getSting(String key, String value) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences( QQCREDIT_SP, Context.MODE_PRIVATE);
        // The second argument is the fallback returned when the key is absent.
        return sp.getString(key, value);
    }

    /**
     * 设置是否为系统设置入口
     * @param SystemSetMode
     */
    public static void setSystemSetMode(String SystemSetMode) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences( QQCREDIT_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as a String; it can be read back with getSting using the key systemSetMode.
        editor.putString(SYSTEM_SET_MODE, SystemSetMode);
        editor.commit();
    }
}
