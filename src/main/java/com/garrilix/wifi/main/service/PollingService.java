package com.garrilix.wifi.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class PollingService extends Service {

    public class PollingBinder extends Binder {
        public PollingService getService() {
            return PollingService.this;
        }
    }

    private final PollingBinder binder = new PollingBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void updateFlowData(int maxGold, int seconds, int kb) {
        // TODO(D)
    }

    public void setPollingEnabled(boolean enabled) {
    }

    public void refreshFlow() {
    }
}
