package com.garrilix.wifi.main.view.binder;

import com.garrilix.wifi.bean.HomeTask;

import unnamed.GoldListener;

/**
 * A task of the home list's task section.
 */
public class TaskItemBinder extends RowBinder<HomeTask.DataBean.ListBean> {

    /**
     * Neither is used: a task row only opens its link.
     */
    public TaskItemBinder(GoldListener listener, int position) {
    }
}
