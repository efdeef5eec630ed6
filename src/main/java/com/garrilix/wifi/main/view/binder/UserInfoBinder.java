package com.garrilix.wifi.main.view.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.wifi.bean.HomeMainUserInfo;

import me.drakeet.multitype.ItemViewBinder;

import unnamed.GoldListener;
import unnamed.ViewHelper;

public class UserInfoBinder extends ItemViewBinder<HomeMainUserInfo, RecyclerView.ViewHolder> {

    public UserInfoBinder(Activity activity, GoldListener listener, ViewHelper helper) {
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        }; // TODO(D)
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HomeMainUserInfo item) {
    }
}
