/*
 * Binds a HomeTaskCategoryTitle item to a header row by putting the text from its data into a
 * single TextView. The row has no click handling, and each holder is built once and rebound as
 * rows scroll.
 */
package com.garrilix.wifi.main.view.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 任务分类
 */
public class TaskCategoryBinder extends ItemViewBinder<HomeTaskCategoryTitle, TaskCategoryBinder.CategoryViewHolder> {

    /**
     * Inflated without attaching to the parent, because the RecyclerView adds the view itself.
     */
    @NonNull
    @Override
    protected CategoryViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.home_main_task_category_layout, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull CategoryViewHolder holder, @NonNull HomeTaskCategoryTitle item) {
        // With a null item or null data the title is cleared, so a recycled holder does not show
        // its previous category title.
        if (item != null && item.getData() != null) {
            holder.titleView.setText(item.getData().getText());
        } else {
            holder.titleView.setText(null);
        }
    }


    /**
     * Caches the title view once at creation, so each bind only has to set the text.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.category_title);
        }

    }
}
