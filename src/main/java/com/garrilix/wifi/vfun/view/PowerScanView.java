package com.garrilix.wifi.vfun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.TaskInfo;

import java.util.List;

/** A battery that pulses while scanning; saving shows the apps closed one by one. */
public class PowerScanView extends ScanView
{

    public PowerScanView(Context context, AttributeSet attrs)
    {
        super(context, attrs, R.drawable.ic_scan_battery, new AlphaAnimation(1, 0.3f));
    }

    /** Shows each app's icon and name for millis, then runs the callback. */
    public void startBoost(List<TaskInfo> list, int millis, Runnable callback)
    {
        stopScan();
        for (int i = 0; i < list.size(); i++)
        {
            TaskInfo info = list.get(i);
            postDelayed(() ->
            {
                image.setImageDrawable(info.getIcon());
                text.setText(info.getTitle());
            }, (long) i * millis);
        }
        postDelayed(callback, (long) list.size() * millis);
    }
}
