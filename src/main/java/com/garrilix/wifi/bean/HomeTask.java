/*
 * Only a namespace: ListBean is a HomeRow used for the task section.
 */
package com.garrilix.wifi.bean;

public class HomeTask {

    public static class DataBean {

        public static class ListBean extends HomeRow {
        }
    }
}
