/*
 * The sign section that UserInfoBinder draws: sign_title labels the title cell, and list gives one
 * day cell per entry.
 */
package com.garrilix.wifi.bean;

import java.util.List;

public class HomeSignTask {

    private String sign_title;
    private String sign_hot;
    private String adWord;
    private List<HomeMainSignBean> list;

    public String getSign_title() {
        return sign_title;
    }

    public void setSign_title(String sign_title) {
        this.sign_title = sign_title;
    }

    public void setSign_hot(String sign_hot) {
        this.sign_hot = sign_hot;
    }

    public void setAdWord(String adWord) {
        this.adWord = adWord;
    }

    /**
     * The binder loops over this without a null check, so a non-null sign task needs a non-null
     * list.
     */
    public List<HomeMainSignBean> getList() {
        return list;
    }

    public void setList(List<HomeMainSignBean> list) {
        this.list = list;
    }
}
