/*
 * The video row wraps a HomeRow-shaped DataBean that adds remain_time, its one settable field;
 * data stays null until filled.
 */
package com.garrilix.wifi.bean;

public class VideoTaskInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends HomeRow {
        private int remain_time;

        public int getRemain_time() {
            return remain_time;
        }

        public void setRemain_time(int remain_time) {
            this.remain_time = remain_time;
        }
    }
}
