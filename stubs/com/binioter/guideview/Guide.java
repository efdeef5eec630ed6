// Stand-in for the guideview library (not served by the registry): a guide built by GuideBuilder,
// shown as an overlay on the activity's window that dims the screen, cuts out the target, shows
// the component beside it and a skip button.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Reads every setting straight from the builder it was given, so builder changes made after
 * createGuide still reach the overlay. The highlight's bounds are recomputed from window positions
 * in each layout and draw pass, and a touch is tested against the last computed bounds. A
 * finishing tap calls onDismiss and the skip button calls onSkip; either way the overlay is first
 * removed from the decor view.
 */
public class Guide {

    private final GuideBuilder b;
    private boolean checkInWindow;

    Guide(GuideBuilder builder) {
        b = builder;
    }

    /** true: the guide shows only while its target is visible in the window. */
    public void setShouldCheckLocInWindow(boolean value) {
        checkInWindow = value;
    }

    /** Shows the guide over the activity. */
    public void show(Activity activity) {
        if (checkInWindow && !b.target.getGlobalVisibleRect(new Rect())) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(new Overlay(activity),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (b.listener != null) {
            b.listener.onShown();
        }
    }

    private class Overlay extends FrameLayout {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final float dp = getResources().getDisplayMetrics().density;
        private View tip;

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(Color.argb(b.alpha, 0, 0, 0));
            if (b.component != null) {
                tip = b.component.getView(LayoutInflater.from(context));
                addView(tip, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            TextView skip = new TextView(context);
            skip.setText("跳过");
            skip.setTextColor(Color.WHITE);
            skip.setPadding((int) (16 * dp), (int) (32 * dp), (int) (16 * dp), (int) (8 * dp));
            skip.setOnClickListener(v -> end(false));
            addView(skip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.RIGHT));
        }

        /** The target's bounds in this overlay, grown by the paddings. */
        private void locate() {
            int[] t = new int[2];
            int[] o = new int[2];
            b.target.getLocationInWindow(t);
            getLocationInWindow(o);
            float x = t[0] - o[0];
            float y = t[1] - o[1];
            hole.set(x - b.padX * dp, y - b.padY * dp, x + b.target.getWidth() + b.padX * dp,
                    y + b.target.getHeight() + b.padY * dp);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            locate();
            if (tip != null) {
                // Centred on the target, above it in the lower half of the screen, else below.
                int w = tip.getMeasuredWidth();
                int h = tip.getMeasuredHeight();
                int x = (int) Math.max(0, Math.min(getWidth() - w, hole.centerX() - w / 2f));
                int y = (int) (hole.centerY() > getHeight() / 2f ? hole.top - h : hole.bottom);
                tip.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            locate();
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!b.overlayTarget) {
                if (b.shape == 1) {
                    path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, Path.Direction.CW);
                } else {
                    path.addRoundRect(hole, b.corner * dp, b.corner * dp, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean onTarget = hole.contains(event.getX(), event.getY());
            if (b.outsideTouchable && !onTarget) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && (b.autoDismiss || onTarget)) {
                end(true);
            }
            return true;
        }

        private void end(boolean dismissed) {
            ((ViewGroup) getParent()).removeView(this);
            if (b.listener == null) {
                return;
            }
            if (dismissed) {
                b.listener.onDismiss();
            } else {
                b.listener.onSkip();
            }
        }
    }
}
