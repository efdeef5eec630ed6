package com.garrilix.wifi.vfun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.wifi.bean.TaskInfo;

import java.util.List;

public class AppSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum TYPE_SELECT {
        CHECK_BOX
    }

    private final Context context;
    private final List<TaskInfo> list;

    public AppSelectAdapter(Context context, TYPE_SELECT type, List<TaskInfo> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(context)) {
        }; // TODO(F)
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
