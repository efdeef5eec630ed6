/*
 * An immutable event pairing an int type with a String aid, both fixed at construction.
 */
package com.garrilix.wifi.bean;

public class DpRewardEvent {

    private final int type;
    private final String aid;

    public DpRewardEvent(int type, String aid) {
        this.type = type;
        this.aid = aid;
    }

    public int getType() {
        return type;
    }

    public String getAid() {
        return aid;
    }
}
