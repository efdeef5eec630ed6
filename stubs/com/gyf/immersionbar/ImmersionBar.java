// Stand-in for ImmersionBar (not served by the registry): sets up an activity's status bar.
package com.gyf.immersionbar;

import android.app.Activity;

public class ImmersionBar {

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(); // TODO(F)
    }

    public ImmersionBar k(boolean value) {
        return this;
    }

    public ImmersionBar tzrja(boolean value) {
        return this;
    }

    public ImmersionBar jbma(boolean value) {
        return this;
    }

    public ImmersionBar tjdf(String color) {
        return this;
    }

    public ImmersionBar dmtz(String color) {
        return this;
    }

    public void tzajm() {
    }
}
