/*
 * A RowBinder for HomeWifi items that adds no code of its own.
 */
package com.garrilix.wifi.main.view.binder;

import com.garrilix.wifi.bean.HomeWifi;

public class WifiBinder extends RowBinder<HomeWifi> {
}
