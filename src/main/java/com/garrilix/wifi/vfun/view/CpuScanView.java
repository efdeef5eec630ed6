/*
 * Fan variant of ScanView. While scanning, the fan rocks between 0 and 90 degrees about its
 * centre. startBoost stops that loop and spins the fan to 1080 degrees, three full turns.
 */
package com.garrilix.wifi.vfun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.garrilix.wifi.R;

/** A fan that turns while scanning and spins fast to cool down. */
public class CpuScanView extends ScanView
{

    public CpuScanView(Context context, AttributeSet attrs)
    {
        super(context, attrs, R.drawable.ic_scan_fan, new RotateAnimation(0, 90,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
    }

    public void startBoost(Runnable callback)
    {
        stopScan();
        text.setText(null);
        image.animate().rotation(1080).setDuration(1200);
        // This uses the same 1200 ms as the spin, so the callback runs as the spin ends.
        postDelayed(callback, 1200);
    }
}
