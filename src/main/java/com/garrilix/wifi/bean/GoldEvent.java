/*
 * Carries no data; it only defines the home position constant, 0.
 */
package com.garrilix.wifi.bean;

public class GoldEvent {

    public static final int POSITION_HOME = 0;
}
