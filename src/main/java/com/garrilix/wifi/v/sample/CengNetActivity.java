package com.garrilix.wifi.v.sample;

import com.garrilix.wifi.R;

/**
 * The anti-freeloading check screen ("toFCW"); nothing of it is in the app yet, so it shows its
 * title.
 */
public class CengNetActivity extends SpeedActivity {

    @Override
    protected int titleRes() {
        return R.string.notify_net;
    }
}
