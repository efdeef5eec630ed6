package com.garrilix.wifi.update;

import android.app.Activity;

public class AppUpdatePresenter {

    public boolean resumed;

    public AppUpdatePresenter(Activity activity) {
    }

    public void checkUpdate(String source) {
        // TODO(C)
    }
}
