package com.garrilix.wifi.vfun.activity;

import android.content.Context;

import com.garrilix.base.BaseActivity;

public class AppSelectActivity extends BaseActivity {

    public enum TYPE_SCREEN {
        IGNORE
    }

    public static void start(Context context, TYPE_SCREEN type) {
        // TODO(F)
    }
}
