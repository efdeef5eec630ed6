package com.garrilix.wifi.vfun.utils;

import android.content.Context;

public class PermissionUtils {

    public static boolean hasUsageStatsPermission(Context context) {
        return false; // TODO(F)
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        return false; // TODO(F)
    }
}
