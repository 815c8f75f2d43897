/*
 * Returns a new random UUID as a hyphenated string.
 */
package com.drabetec.app.utils.aliyunoss;

import java.util.UUID;

public class UuidUtil {
    public static String get() {
        return UUID.randomUUID().toString();
    }
}
