/*
 * One day of the sign row. UserInfoBinder colours its cell as done when is_signed is 1, otherwise
 * accent when is_today, otherwise primary.
 */
package com.garrilix.wifi.bean;

public class HomeMainSignBean {

    private int day;
    private int gold;
    private boolean is_today;
    private int is_signed;

    public int getDay() {
        return day;
    }

    public int getGold() {
        return gold;
    }

    public boolean isIs_today() {
        return is_today;
    }

    public int getIs_signed() {
        return is_signed;
    }
}
