/*
 * Reads the wlan0 hardware address as upper-case, colon-separated hex, and reads the
 * Settings.Secure ANDROID_ID. When either cannot be read, the MAC falls back to NO_MAC and the id
 * to an empty string.
 */
package com.drabetec.app.utils;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device ids sent as HTTP headers: never null.
 */
public class SystemInfoUtil {
    private static final String NO_MAC = "02:00:00:00:00:00";

    public static String getMacAddr() {
        try {
            // Only the interface named wlan0 is used. If none exists, the loop ends and NO_MAC is
            // returned.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return NO_MAC;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                // Drops the trailing colon left by the last "%02X:", so six bytes give 17
                // characters.
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            // A SocketException or any other failure while reading the interfaces is logged and
            // ends in NO_MAC.
            LogUtil.e("getMacAddr", e.toString());
        }
        return NO_MAC;
    }

    public static String getAndroidId(Context context) {
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
