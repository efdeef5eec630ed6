/*
 * Rocket variant of ScanView. While scanning, the rocket bobs 24 pixels down and back. startBoost
 * stops that loop, then slides the rocket up by the view's own height and runs the callback after
 * 1200 ms.
 */
package com.garrilix.wifi.vfun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

import com.garrilix.wifi.R;

/** A rocket that bobs while scanning and takes off to boost. */
public class RocketScanView extends ScanView
{

    public RocketScanView(Context context, AttributeSet attrs)
    {
        super(context, attrs, R.drawable.ic_scan_rocket, new TranslateAnimation(0, 0, 0, 24));
    }

    public void startBoost(Runnable callback)
    {
        stopScan();
        text.setText(null);
        image.animate().translationY(-getHeight()).setDuration(1200);
        postDelayed(callback, 1200);
    }
}
