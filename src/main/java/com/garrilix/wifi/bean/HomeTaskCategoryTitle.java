/*
 * A section heading whose single text sits one level down, inside DataBean.
 */
package com.garrilix.wifi.bean;

public class HomeTaskCategoryTitle {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
