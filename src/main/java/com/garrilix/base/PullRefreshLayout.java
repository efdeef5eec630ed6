/*
 * Touch handling runs in two steps that share downY and the refreshing flag. onInterceptTouchEvent
 * records where the finger went down and takes over the gesture, then onTouchEvent moves child 0
 * and decides on release whether to refresh. While refreshing, no new pull starts until
 * setRefreshing(false) is called. The content must be the first child, because the spinner is
 * added after it.
 */
package com.garrilix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-down-to-refresh around one scrolling child: dragging down while the child is at its top
 * moves it down by half the drag; letting go past 64dp shows the spinner and calls onRefresh.
 * setRefreshing(false) hides the spinner.
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum travel in pixels before a move counts as a pull, so taps and small jitter still
        // reach the child.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // canScrollVertically(-1) returning false means the child is at its top; once this returns
        // true, the rest of the gesture goes to onTouchEvent.
        return !refreshing && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop
                && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Half the drag, never negative: at density 2 the 64dp threshold is 128 px, so the finger
        // must travel more than 256 px below downY.
        float pull = Math.max(0, ev.getY() - downY) / 2;
        // UP or CANCEL snaps the child back to 0.
        getChildAt(0).setTranslationY(ev.getAction() == MotionEvent.ACTION_MOVE ? pull : 0);
        // With no listener set, a release only snaps the child back.
        if (ev.getAction() == MotionEvent.ACTION_UP && pull > 64 * getResources().getDisplayMetrics().density
                && listener != null) {
            setRefreshing(true);
            listener.onRefresh();
        }
        return true;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }
}
