package com.garrilix.wifi.utils;

/**
 * In-app task links look like "task://name" (optionally followed by "?..."); everything else is a
 * web address.
 */
public class TaskUrlUtils {

    private static final String SCHEME = "task://";

    public static boolean isTaskUrl(String url) {
        return url != null && url.startsWith(SCHEME) && url.length() > SCHEME.length();
    }

    public static String getTaskName(String url) {
        if (!isTaskUrl(url)) {
            return "";
        }
        String name = url.substring(SCHEME.length());
        int end = name.indexOf('?');
        return end < 0 ? name : name.substring(0, end);
    }
}
