/*
 * Holds a single gold amount, read through its one getter.
 */
package com.garrilix.wifi.bean;

public class SignRewardBean {

    private int gold;

    public int getGold() {
        return gold;
    }
}
