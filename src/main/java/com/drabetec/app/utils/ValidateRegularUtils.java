/*
 * Null-safe input checks in which matches() requires the whole string to fit the pattern.
 */
package com.drabetec.app.utils;

import java.util.regex.Pattern;

public class ValidateRegularUtils {
    /**
     * Eleven digits, starting with 1 and then a digit from 3 to 9, for example 13812345678.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 6-20 characters, letters and digits, at least one of each. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,20}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean checkPassword(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }
}
