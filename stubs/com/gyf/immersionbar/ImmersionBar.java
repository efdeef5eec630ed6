// Stand-in for ImmersionBar (com.gyf.immersionbar, not served by the registry): sets up an
// activity's status bar and navigation bar. Method names are kept as the callers write them.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private boolean fullScreen;
    private boolean fits;
    private boolean darkFont;
    private String statusBarColor;
    private String navigationBarColor;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Full screen: hides the status bar. */
    public ImmersionBar k(boolean value) {
        fullScreen = value;
        return this;
    }

    /** Fits system windows: the content keeps clear of the system bars. */
    public ImmersionBar tzrja(boolean value) {
        fits = value;
        return this;
    }

    /** Dark status-bar text and icons, for a light bar colour. */
    public ImmersionBar jbma(boolean value) {
        darkFont = value;
        return this;
    }

    /** Status bar colour ("#rrggbb"). */
    public ImmersionBar tjdf(String color) {
        statusBarColor = color;
        return this;
    }

    /** Navigation bar colour ("#rrggbb"). */
    public ImmersionBar dmtz(String color) {
        navigationBarColor = color;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void tzajm() {
        Window window = activity.getWindow();
        window.setFlags(fullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.findViewById(android.R.id.content).setFitsSystemWindows(fits);
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(statusBarColor));
            window.setNavigationBarColor(Color.parseColor(navigationBarColor));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
