package com.garrilix.wifi.vfun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RocketScanView extends FrameLayout {

    public RocketScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScan() {
    }

    public void stopScan() {
    }

    public void setContent(String html) {
    }

    public void startBoost(Runnable callback) {
        callback.run(); // TODO(F)
    }
}
