package com.garrilix.wifi.main.activity;

import android.content.Context;

import com.garrilix.base.BaseActivity;

public class DispatchActivity extends BaseActivity {

    public static void dispatch(Context context, String name, String extra) {
        // TODO(D)
    }
}
