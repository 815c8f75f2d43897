/*
 * Holds three constant string tags that other code can use as event keys.
 */
package com.drabetec.app.utils.rxbus;

public class RxTags {
    public static final String USER_INFO = "USER_INFO";
    public static final String LOGIN_INFO = "LOGIN_INFO";
    public static final String PAY_APLIPAY = "pay.alipay";
}
