package com.garrilix.wifi.web;

import android.webkit.WebView;

import com.garrilix.AppApplication;

/**
 * The app's web pages use the system WebView in place of the X5 kernel, so initialising only
 * applies the debug setting.
 */
public class X5Helper {

    public static void init() {
        WebView.setWebContentsDebuggingEnabled(AppApplication.isDebug);
    }
}
