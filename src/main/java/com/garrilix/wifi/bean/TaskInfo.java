/*
 * Package name, title and icon are fixed at construction; only the checked flag, chceked, changes,
 * through its setter.
 */
package com.garrilix.wifi.bean;

import android.graphics.drawable.Drawable;

/** An installed app as the boost screens list it. */
public class TaskInfo {

    private final String packageName;
    private final String title;
    private final Drawable icon;
    /**
     * Starts false, so a new entry is unchecked until setChceked(true) is called.
     */
    private boolean chceked;

    public TaskInfo(String packageName, String title, Drawable icon) {
        this.packageName = packageName;
        this.title = title;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChceked() {
        return chceked;
    }

    public void setChceked(boolean chceked) {
        this.chceked = chceked;
    }
}
