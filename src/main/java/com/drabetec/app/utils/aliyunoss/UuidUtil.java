package com.drabetec.app.utils.aliyunoss;

import java.util.UUID;

public class UuidUtil {
    public static String get() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
