package com.garrilix.wifi.v.sample;

import com.garrilix.base.BaseActivity;

public class SpeedActivity extends BaseActivity {
}
