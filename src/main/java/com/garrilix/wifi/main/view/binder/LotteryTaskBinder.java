/*
 * Draws HomeLotteryTask rows with RowBinder's layout and tap handling unchanged.
 */
package com.garrilix.wifi.main.view.binder;

import com.garrilix.wifi.bean.HomeLotteryTask;

public class LotteryTaskBinder extends RowBinder<HomeLotteryTask> {
}
