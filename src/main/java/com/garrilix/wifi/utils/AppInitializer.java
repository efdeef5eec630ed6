package com.garrilix.wifi.utils;

import android.app.Activity;
import android.app.Application;

import com.garrilix.wifi.bean.AppConfigBean;
import com.orhanobut.hawk.Hawk;

import unnamed.AppConfigHolder;
import unnamed.ConfigPresenter;

public class AppInitializer {

    /**
     * Sets the config from the Hawk cache, or an empty one when nothing is cached yet.
     */
    public static void init(Application application, Activity activity) {
        AppConfigBean cached = Hawk.get(ConfigPresenter.KEY_APP_CONFIG, null);
        AppConfigHolder.appConfig = cached != null ? cached : new AppConfigBean();
    }
}
