package com.garrilix.wifi.vfun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garrilix.wifi.bean.TaskInfo;

import java.util.List;

public class PowerScanView extends FrameLayout {

    public PowerScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScan() {
    }

    public void stopScan() {
    }

    public void startBoost(List<TaskInfo> list, int millis, Runnable callback) {
        callback.run(); // TODO(F)
    }
}
