/*
 * An event holding one show flag, fixed at construction.
 */
package com.garrilix.wifi.bean;

public class FloatOpenPerEvent {

    private final boolean show;

    public FloatOpenPerEvent(boolean show) {
        this.show = show;
    }
}
