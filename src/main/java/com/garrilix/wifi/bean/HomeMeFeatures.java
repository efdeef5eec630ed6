/*
 * Only a holder for the nested types: DataBean wraps a list of ListBean, and each ListBean carries
 * a link, a text and a notice plus the first and hideDivider flags, all with getters only.
 */
package com.garrilix.wifi.bean;

import java.util.List;

public class HomeMeFeatures {

    public static class DataBean {
        private List<ListBean> list;

        /**
         * Returns null when no list was filled in, since nothing here initialises the field.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String url;
            private String text;
            private String notice;
            private boolean first;
            private boolean hideDivider;

            public String getUrl() {
                return url;
            }

            public String getText() {
                return text;
            }

            public String getNotice() {
                return notice;
            }

            public boolean isFirst() {
                return first;
            }

            public boolean isHideDivider() {
                return hideDivider;
            }
        }
    }
}
