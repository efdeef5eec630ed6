package com.garrilix.wifi.vfun.activity;

import com.garrilix.base.BaseActivity;

public class ResultActivity extends BaseActivity {
}
