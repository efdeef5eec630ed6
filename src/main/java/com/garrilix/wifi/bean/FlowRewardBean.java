/*
 * Holds a single gold amount, exposed through a getter only.
 */
package com.garrilix.wifi.bean;

public class FlowRewardBean {

    private int gold;

    public int getGold() {
        return gold;
    }
}
