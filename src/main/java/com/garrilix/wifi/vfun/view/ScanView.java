/*
 * Base of the scan views: a vertical, horizontally centred column of an image over one line of
 * white, centred text. A subclass passes in the picture and an animation. startScan runs that
 * animation on the image forever, in 600 ms legs that play forward and then backward. stopScan
 * clears it so that a subclass's boost animation can take over.
 */
package com.garrilix.wifi.vfun.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What the three scan views share: a picture that loops its animation while scanning, and a
 * line of text under it.
 */
public class ScanView extends LinearLayout
{

    /**
     * These are package-visible so that subclasses can change the picture and clear the text
     * during a boost.
     */
    final ImageView image;
    final TextView text;
    private final Animation loop;

    ScanView(Context context, AttributeSet attrs, int picture, Animation loop)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        image = new ImageView(context);
        image.setImageResource(picture);
        addView(image);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text);
        loop.setDuration(600);
        loop.setRepeatCount(Animation.INFINITE);
        loop.setRepeatMode(Animation.REVERSE);
        this.loop = loop;
    }

    public void startScan()
    {
        image.startAnimation(loop);
    }

    public void setContent(String html)
    {
        text.setText(Html.fromHtml(html));
    }

    public void stopScan()
    {
        image.clearAnimation();
    }
}
