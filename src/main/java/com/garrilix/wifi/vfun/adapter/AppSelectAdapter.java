/*
 * Inflates item_app_select rows over a TaskInfo list owned by the caller: onBindViewHolder copies
 * the icon, name and checked flag into the row. Each row's check box, wired once when its holder
 * is made, writes its state back to the item at the holder's current position. The list is shared,
 * so the caller reads the choices straight from it.
 */
package com.garrilix.wifi.vfun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.TaskInfo;

import java.util.List;

/** Rows of apps (icon, name) with a check box that sets the item's checked flag. */
public class AppSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    public enum TYPE_SELECT
    {
        CHECK_BOX
    }

    private final Context context;
    private final List<TaskInfo> list;

    public AppSelectAdapter(Context context, TYPE_SELECT type, List<TaskInfo> list)
    {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View row = LayoutInflater.from(context).inflate(R.layout.item_app_select, parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the row's
        // views are looked up again on each bind.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row)
        {
        };
        CheckBox check = row.findViewById(R.id.cb_app);
        // getAdapterPosition is read at click time, so a recycled row updates the item it shows
        // now, not the one it was made for.
        check.setOnClickListener(v -> list.get(holder.getAdapterPosition()).setChceked(check.isChecked()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        TaskInfo info = list.get(position);
        View row = holder.itemView;
        ((ImageView) row.findViewById(R.id.iv_app_icon)).setImageDrawable(info.getIcon());
        ((TextView) row.findViewById(R.id.tv_app_name)).setText(info.getTitle());
        ((CheckBox) row.findViewById(R.id.cb_app)).setChecked(info.isChceked());
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }
}
