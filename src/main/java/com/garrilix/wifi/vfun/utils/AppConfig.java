package com.garrilix.wifi.vfun.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the boost module.
 */
public class AppConfig
{

    private static Context context;

    public static void init(Application application)
    {
        context = application.getApplicationContext();
    }

    public static Context getContext()
    {
        return context;
    }
}
