package com.garrilix.wifi.main.view.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.wifi.bean.HomeTask;

import me.drakeet.multitype.ItemViewBinder;

import unnamed.GoldListener;

public class TaskItemBinder extends ItemViewBinder<HomeTask.DataBean.ListBean, RecyclerView.ViewHolder> {

    public TaskItemBinder(GoldListener listener, int position) {
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        }; // TODO(D)
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HomeTask.DataBean.ListBean item) {
    }
}
