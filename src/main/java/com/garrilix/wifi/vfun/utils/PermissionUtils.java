/*
 * Checks two kinds of special access the user grants in system settings: usage-stats access
 * through AppOpsManager, and notification-listener access through the secure setting that lists
 * enabled listeners.
 */
package com.garrilix.wifi.vfun.utils;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

public class PermissionUtils
{

    /** Whether the user allowed this app usage access. */
    public static boolean hasUsageStatsPermission(Context context)
    {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
        // MODE_DEFAULT reads as not granted.
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** Whether a notification listener of this app is among the enabled ones. */
    public static boolean isNotificationListenerEnabled(Context context)
    {
        String listeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        // A null setting means no listener is enabled, and the method goes straight to false.
        if (listeners != null)
        {
            // The setting holds flattened component names separated by colons, such as
            // "pkg/.Service:other/.Listener". Only the package is compared, so any listener
            // service of this app counts.
            for (String name : listeners.split(":"))
            {
                ComponentName component = ComponentName.unflattenFromString(name);
                if (component != null && component.getPackageName().equals(context.getPackageName()))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
