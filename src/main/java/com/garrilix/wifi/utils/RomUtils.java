/*
 * Returns the Android release text from Build.VERSION.RELEASE, as the device reports it.
 */
package com.garrilix.wifi.utils;

import android.os.Build;

public class RomUtils {

    public static String getVersionName() {
        return Build.VERSION.RELEASE;
    }
}
