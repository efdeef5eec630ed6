/*
 * Names a tab position to switch to; DispatchActivity posts one with a tab name's index, so "me"
 * gives 4.
 */
package com.garrilix.wifi.bean;

public class HomeViewPageEvent {

    public static final int HOME_CCY_PAGE = 3;
    public static final int HOME_ME_PAGE = 4;

    private final int position;

    public HomeViewPageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
