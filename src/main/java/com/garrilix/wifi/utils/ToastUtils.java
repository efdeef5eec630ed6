/*
 * Shows short toasts through the application context, so callers need no Activity; the resource
 * overload looks up the string first.
 */
package com.garrilix.wifi.utils;

import android.widget.Toast;

import com.garrilix.AppApplication;

public class ToastUtils {

    public static void show(int resId) {
        show(AppApplication.getAppContext().getString(resId));
    }

    public static void show(String msg) {
        Toast.makeText(AppApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
