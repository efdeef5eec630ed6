package com.garrilix.wifi.vfun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CpuScanView extends FrameLayout {

    public CpuScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScan() {
    }

    public void stopScan() {
    }

    public void startBoost(Runnable callback) {
        callback.run(); // TODO(F)
    }
}
