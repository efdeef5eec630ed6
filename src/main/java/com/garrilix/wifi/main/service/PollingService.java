package com.garrilix.wifi.main.service;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.garrilix.wifi.bean.FlowNetEvent;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

/**
 * Counts the device's traffic into KEY_FLOW_COUNT (bytes) while polling is on, every `seconds`,
 * and posts it as a FlowNetEvent with the gold pool it fills: one gold per `kb` KB, at most
 * `maxGold`.
 */
public class PollingService extends Service {

    public class PollingBinder extends Binder {
        public PollingService getService() {
            return PollingService.this;
        }
    }

    private final PollingBinder binder = new PollingBinder();
    private final Handler handler = new Handler();
    private int maxGold;
    private int seconds;
    private int kb;
    private int poolGold;
    private long lastBytes;
    private boolean polling;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long bytes = traffic();
            count(Math.max(0, bytes - lastBytes));
            lastBytes = bytes;
            handler.postDelayed(this, seconds * 1000L);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    /**
     * The home list's flow settings; (re)starts polling with them. Traffic not counted yet is kept,
     * and the pool is posted again once the caller's new list stands.
     */
    public void updateFlowData(int maxGold, int seconds, int kb) {
        long pending = polling ? Math.max(0, traffic() - lastBytes) : 0;
        this.maxGold = maxGold;
        this.seconds = seconds;
        this.kb = kb;
        setPollingEnabled(true);
        handler.post(() -> count(pending));
    }

    /**
     * Counting starts from the traffic at this moment.
     */
    public void setPollingEnabled(boolean enabled) {
        handler.removeCallbacks(tick);
        lastBytes = traffic();
        polling = enabled;
        if (enabled && seconds > 0) {
            handler.postDelayed(tick, seconds * 1000L);
        }
    }

    /**
     * Posts the pool again from KEY_FLOW_COUNT as it is now (after an exchange reset it, say).
     */
    public void refreshFlow() {
        count(0);
    }

    private void count(long bytes) {
        long flow = Hawk.get("KEY_FLOW_COUNT", 0L) + bytes;
        Hawk.put("KEY_FLOW_COUNT", flow);
        int gold = kb > 0 ? (int) Math.min(maxGold, flow / 1024 / kb) : 0;
        EventBus.getDefault().post(new FlowNetEvent(flow, gold, Math.max(0, gold - poolGold), gold >= maxGold));
        poolGold = gold;
    }

    private static long traffic() {
        return Math.max(0, TrafficStats.getTotalRxBytes()) + Math.max(0, TrafficStats.getTotalTxBytes());
    }
}
