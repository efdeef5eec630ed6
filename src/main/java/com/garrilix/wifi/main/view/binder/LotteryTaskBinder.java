package com.garrilix.wifi.main.view.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.wifi.bean.HomeLotteryTask;

import me.drakeet.multitype.ItemViewBinder;

public class LotteryTaskBinder extends ItemViewBinder<HomeLotteryTask, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        }; // TODO(D)
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HomeLotteryTask item) {
    }
}
