/*
 * Binds a HomeMeDivider item to a white divider row inflated from its own layout; nothing from the
 * item is displayed.
 */
package com.garrilix.wifi.main.view.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeDivider;

import me.drakeet.multitype.ItemViewBinder;

/**
 *  白色分隔符
 */
public class MeDividerBinder extends ItemViewBinder<HomeMeDivider, MeDividerBinder.DividerViewHolder> {

    @NonNull
    @Override
    protected DividerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DividerViewHolder(inflater.inflate(R.layout.home_white_divider_layout,parent,false));
    }

    /**
     * Left empty because the divider's look comes entirely from the inflated layout, and nothing
     * in the item changes from row to row.
     */
    @Override
    protected void onBindViewHolder(@NonNull DividerViewHolder holder, @NonNull HomeMeDivider item) {
    }

    static class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
