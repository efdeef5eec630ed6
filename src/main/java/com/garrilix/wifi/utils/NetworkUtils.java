package com.garrilix.wifi.utils;

import android.content.Context;

public class NetworkUtils {

    public static boolean isEnabled() {
        return true; // TODO(C)
    }

    public static boolean isGranted(Context context) {
        return true; // TODO(C)
    }
}
