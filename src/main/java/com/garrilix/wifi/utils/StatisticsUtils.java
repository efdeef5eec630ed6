/*
 * One shared instance forwards each event id, with the caller's context, to MobclickAgent.onEvent
 * and adds no attributes.
 */
package com.garrilix.wifi.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Sends counted events to Umeng.
 */
public class StatisticsUtils {

    private static final StatisticsUtils INSTANCE = new StatisticsUtils();

    public static StatisticsUtils getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
