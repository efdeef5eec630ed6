package com.garrilix.wifi.v.sample;

import android.os.Bundle;
import android.widget.TextView;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;

/**
 * The network speed test screen ("toWLCS"); nothing of it is in the app yet, so it shows its title.
 */
public class SpeedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plain_page);
        ((TextView) findViewById(R.id.plain_title)).setText(titleRes());
    }

    protected int titleRes() {
        return R.string.notify_speed;
    }
}
