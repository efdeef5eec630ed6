/*
 * Wraps the image list in DataBean. Each ListBean has a link, an image source and a showGuide
 * flag; the flag is the only field with a setter, so it can change after loading.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * A row of one to three images (tool icons on top of the home list).
 */
public class HomeToolImageTask {

    /**
     * Null until filled; getData never creates it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String url;
            private String src;
            private boolean showGuide;

            public String getUrl() {
                return url;
            }

            public String getSrc() {
                return src;
            }

            public boolean isShowGuide() {
                return showGuide;
            }

            public void setShowGuide(boolean showGuide) {
                this.showGuide = showGuide;
            }
        }
    }
}
