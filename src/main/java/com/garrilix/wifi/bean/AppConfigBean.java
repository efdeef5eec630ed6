/*
 * Holds the app-wide switches and the nested user data as plain fields with getters. The only
 * setter is UserDataBean.setIsNew, so every other value stays as the object was built.
 */
package com.garrilix.wifi.bean;

/**
 * The app config the API serves (see ConfigPresenter), cached in Hawk under KEY_APP_CONFIG.
 */
public class AppConfigBean {

    private int videoTab;
    private int app_status;
    private String app_stop_url;
    private String user_guid_switch;
    private boolean sign_pop_switch;
    private int nuser_double_red_packet;
    private UserDataBean userData;

    public int getVideoTab() {
        return videoTab;
    }

    public int getApp_status() {
        return app_status;
    }

    public String getApp_stop_url() {
        return app_stop_url;
    }

    public String getUser_guid_switch() {
        return user_guid_switch;
    }

    public boolean isSign_pop_switch() {
        return sign_pop_switch;
    }

    public int getNuser_double_red_packet() {
        return nuser_double_red_packet;
    }

    public UserDataBean getUserData() {
        return userData;
    }

    /**
     * Nested under userData; money is kept as a String, while the two gold counts are ints.
     */
    public static class UserDataBean {
        private int isNew;
        private String money;
        private int flow_first_gold;
        private int recharge_first_gold;

        public int getIsNew() {
            return isNew;
        }

        /**
         * The one mutator in this file, so code can change the new-user flag on an already loaded
         * object.
         */
        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public String getMoney() {
            return money;
        }

        public int getFlow_first_gold() {
            return flow_first_gold;
        }

        public int getRecharge_first_gold() {
            return recharge_first_gold;
        }
    }
}
