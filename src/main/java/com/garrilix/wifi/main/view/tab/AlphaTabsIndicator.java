package com.garrilix.wifi.main.view.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.wifi.R;

/**
 * The bottom bar of HomeActivity: one button per page (home, short video, flow, idioms, me).
 * Tapping a button shows its page; select highlights the button of the page shown.
 */
public class AlphaTabsIndicator extends LinearLayout {

    private ViewPager viewPager;

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] titles = getResources().getStringArray(R.array.home_tabs);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(12);
            tab.setTextColor(getResources().getColorStateList(R.color.home_tab_text));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_tab_icon, 0, 0);
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page, false));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Shows or hides the short video tab's button.
     */
    public void setShowTTTKJ(boolean show) {
        getChildAt(1).setVisibility(show ? VISIBLE : GONE);
    }
}
