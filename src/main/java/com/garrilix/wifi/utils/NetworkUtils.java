package com.garrilix.wifi.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;

import com.garrilix.AppApplication;

public class NetworkUtils {

    /** What the WiFi functions need: on 6.0+ WiFi names and scans need the location permission. */
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    /** A network is connected. */
    public static boolean isEnabled() {
        NetworkInfo info = ((ConnectivityManager) AppApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
    }
}
