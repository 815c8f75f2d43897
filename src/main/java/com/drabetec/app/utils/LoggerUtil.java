/*
 * Logs JSON text re-indented by Gson under LogUtil's "json" tag, so it also depends on
 * APPConfig.IS_LOG.
 */
package com.drabetec.app.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * Pretty JSON logger; init(false) silences it.
 */
public class LoggerUtil {
    /**
     * Off by default, so nothing is written before init(true).
     */
    private static boolean enabled;

    public static void init(boolean isLog) {
        enabled = isLog;
    }

    public static void json(String json) {
        if (!enabled) {
            return;
        }
        try {
            LogUtil.d("json", new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(json)));
        } catch (RuntimeException e) {
            LogUtil.d("json", json);
        }
    }
}
