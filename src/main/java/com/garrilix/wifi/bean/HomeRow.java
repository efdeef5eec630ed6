package com.garrilix.wifi.bean;

/**
 * A home list row of a title, a text and a button that opens the row's link (a task link or a
 * web address): the lottery, wifi, ATM, video and task rows and the header tasks.
 */
public class HomeRow {

    private String title;
    private String text;
    private String button;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getButton() {
        return button;
    }

    public String getUrl() {
        return url;
    }
}
