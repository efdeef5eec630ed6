package com.garrilix.wifi.utils;

import android.os.Build;

public class DeviceUtils {

    /** vivo and OPPO phones, whose systems manage floating windows their own way. */
    public static boolean isSpecialDevice() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
