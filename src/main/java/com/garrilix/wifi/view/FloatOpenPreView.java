/*
 * A plain frame container. dismiss takes it out of layout by setting it GONE; it stays attached to
 * its parent.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FloatOpenPreView extends FrameLayout {

    public FloatOpenPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
