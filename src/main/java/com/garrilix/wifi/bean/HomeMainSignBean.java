package com.garrilix.wifi.bean;

public class HomeMainSignBean {

    private boolean is_today;
    private int is_signed;

    public boolean isIs_today() {
        return is_today;
    }

    public int getIs_signed() {
        return is_signed;
    }
}
