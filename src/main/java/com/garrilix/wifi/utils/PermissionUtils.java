/*
 * Answers checks chosen by a numeric type code: type 9 compares a date stored in Hawk with today,
 * and type 8 checks the draw-over-other-apps permission. Any other code gives false.
 */
package com.garrilix.wifi.utils;

import android.os.Build;
import android.provider.Settings;

import com.garrilix.AppApplication;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PermissionUtils {

    /**
     * 9: the date stored under KEY_APP_START_TIMES_DATE is today.
     */
    public static boolean isSameDay(int type) {
        return type == 9 && getToday().equals(Hawk.get("KEY_APP_START_TIMES_DATE", ""));
    }

    public static String getToday() {
        // Locale.US keeps the digits Western, so the text is the same on every device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * 8: the overlay (draw over other apps) permission.
     */
    public static boolean hasPermission(int type) {
        if (type == 8) {
            // Below Android 6.0 (M) this permission comes with the install, so the result is true
            // without a check.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(AppApplication.getAppContext());
        }
        return false;
    }
}
