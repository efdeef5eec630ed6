/*
 * An immutable event carrying one update flag, fixed in the constructor.
 */
package com.garrilix.wifi.bean;

public class AppUpdateEvent {

    private final boolean update;

    public AppUpdateEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
