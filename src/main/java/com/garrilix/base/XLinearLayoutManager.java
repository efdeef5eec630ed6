/*
 * A LinearLayoutManager with only the context constructor; it adds no behaviour of its own.
 */
package com.garrilix.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class XLinearLayoutManager extends LinearLayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
