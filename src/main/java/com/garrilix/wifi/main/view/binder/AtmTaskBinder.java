/*
 * Draws ATMTaskInfo rows with RowBinder's layout and tap handling unchanged.
 */
package com.garrilix.wifi.main.view.binder;

import com.garrilix.wifi.bean.ATMTaskInfo;

public class AtmTaskBinder extends RowBinder<ATMTaskInfo> {
}
