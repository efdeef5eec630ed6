package com.garrilix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
    }

    public void setRefreshing(boolean refreshing) {
    }
}
