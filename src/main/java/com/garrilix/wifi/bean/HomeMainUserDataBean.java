/*
 * The user's data behind row 0. Fields that arrive from the served data have getters only. The
 * four flow-pool fields at the end also have setters, so the latest pool figures can be written in
 * before a rebind. UserInfoBinder reads gold, flow_max_gold and those four pool fields.
 */
package com.garrilix.wifi.bean;

import java.util.List;

public class HomeMainUserDataBean {

    private int gold;
    /**
     * Shown as the pool's cap next to flowRewardGoldCount in the pool label.
     */
    private int flow_max_gold;
    private int flow_second;
    private int flow_kb;
    private int use_app_time;
    private boolean signed_finish;
    private List<HomeMainSignBean> daily_gold;
    private String sign_title;
    private String sign_hot;
    private String sign_animation;
    private HomeLotteryTask lottery;
    /**
     * A byte total; the binder shows it divided by 1024 as whole KB, so 3000 bytes display as 2.
     */
    private long flowNetCount;
    private int flowRewardGoldCount;
    /**
     * Shown as "+n" only when above zero and full is false.
     */
    private int addGold;
    /**
     * When true, the binder shows the full text in place of the +addGold note.
     */
    private boolean full;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getFlow_max_gold() {
        return flow_max_gold;
    }

    public int getFlow_second() {
        return flow_second;
    }

    public int getFlow_kb() {
        return flow_kb;
    }

    public int getUse_app_time() {
        return use_app_time;
    }

    public boolean isSigned_finish() {
        return signed_finish;
    }

    public List<HomeMainSignBean> getDaily_gold() {
        return daily_gold;
    }

    public String getSign_title() {
        return sign_title;
    }

    public String getSign_hot() {
        return sign_hot;
    }

    public String getSign_animation() {
        return sign_animation;
    }

    public HomeLotteryTask getLottery() {
        return lottery;
    }

    public long getFlowNetCount() {
        return flowNetCount;
    }

    public int getFlowRewardGoldCount() {
        return flowRewardGoldCount;
    }

    public int getAddGold() {
        return addGold;
    }

    public boolean isFull() {
        return full;
    }

    public void setFlowNetCount(long flowNetCount) {
        this.flowNetCount = flowNetCount;
    }

    public void setFlowRewardGoldCount(int flowRewardGoldCount) {
        this.flowRewardGoldCount = flowRewardGoldCount;
    }

    public void setAddGold(int addGold) {
        this.addGold = addGold;
    }

    public void setFull(boolean full) {
        this.full = full;
    }
}
