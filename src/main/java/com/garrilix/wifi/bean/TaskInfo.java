package com.garrilix.wifi.bean;

public class TaskInfo {

    private String title;
    private boolean chceked;

    public String getTitle() {
        return title;
    }

    public boolean isChceked() {
        return chceked;
    }

    public void setChceked(boolean chceked) {
        this.chceked = chceked;
    }
}
