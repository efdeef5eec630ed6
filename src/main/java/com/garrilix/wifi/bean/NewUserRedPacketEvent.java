/*
 * An immutable event whose one flag, isDouble, is fixed at construction.
 */
package com.garrilix.wifi.bean;

public class NewUserRedPacketEvent {

    private final boolean isDouble;

    public NewUserRedPacketEvent(boolean isDouble) {
        this.isDouble = isDouble;
    }

    public boolean isDouble() {
        return isDouble;
    }
}
