package com.garrilix.wifi.web;

import com.garrilix.base.BaseActivity;

public class X5WebViewActivity extends BaseActivity {
}
