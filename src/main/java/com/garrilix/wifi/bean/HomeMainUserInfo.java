/*
 * data has no setter, while showGuide, homeSignTask and taskBeanList each have one so they can be
 * attached to the row separately; the binder reads all four.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * Row 0 of the home list: the user data, the sign row and the header tasks.
 */
public class HomeMainUserInfo {

    private HomeMainUserDataBean data;
    /**
     * When true and the binder has a ViewHelper, the guide is shown on the gold pool view on every
     * bind.
     */
    private boolean showGuide;
    /**
     * May be null; the binder then hides the sign title and adds no day cells.
     */
    private HomeSignTask homeSignTask;
    /**
     * May be null; the binder then adds no header task cells.
     */
    private List<MainHeaderTaskBean> taskBeanList;

    public HomeMainUserDataBean getData() {
        return data;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public HomeSignTask getHomeSignTask() {
        return homeSignTask;
    }

    public List<MainHeaderTaskBean> getTaskBeanList() {
        return taskBeanList;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public void setHomeSignTask(HomeSignTask homeSignTask) {
        this.homeSignTask = homeSignTask;
    }

    public void setTaskBeanList(List<MainHeaderTaskBean> taskBeanList) {
        this.taskBeanList = taskBeanList;
    }
}
