package com.garrilix.wifi.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells connectivity changes as a NetEvent (the home page hands it to
 * HomeNetSpeedView.onWifiConnectChanged); the sticky broadcast delivered on registering is no
 * change.
 */
public class NetReceiver extends BroadcastReceiver {

    public static class NetEvent {
        /**
         * The connected network's type name ("WIFI", "MOBILE"), or "" when there is none.
         */
        public final String msg;

        NetEvent(String msg) {
            this.msg = msg;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        EventBus.getDefault().post(new NetEvent(info != null && info.isConnected() ? info.getTypeName() : ""));
    }
}
