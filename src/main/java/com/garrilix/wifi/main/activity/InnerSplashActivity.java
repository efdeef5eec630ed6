package com.garrilix.wifi.main.activity;

import com.garrilix.base.BaseActivity;

public class InnerSplashActivity extends BaseActivity {

    public static final String KEY_TYPE = "key_type";
}
