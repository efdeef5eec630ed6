/*
 * Each bind reads one HomeMainUserInfo and fills the gold and pool labels. It rebuilds the
 * sign-day and header-task cells from scratch, then routes taps either to the GoldListener
 * (onFlowExchange, onSignTask, onSignItem) or to DispatchActivity.open. The listener and helper
 * are fixed per binder and shared by every holder it binds. The item's data must be present, while
 * the sign task, the task list and the helper may each be absent.
 */
package com.garrilix.wifi.main.view.binder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeMainUserDataBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.main.activity.DispatchActivity;

import me.drakeet.multitype.ItemViewBinder;

import unnamed.GoldListener;
import unnamed.ViewHelper;

/**
 * Row 0: the user's gold, the gold pool that the counted flow fills (a tap exchanges it), the
 * sign row (title: the sign pop; a day: signs it) and the header tasks. When the row is flagged,
 * the step-2 guide highlights the gold pool.
 */
public class UserInfoBinder extends ItemViewBinder<HomeMainUserInfo, UserInfoBinder.UserHolder> {

    private final GoldListener listener;
    /**
     * May be null; the guide is then skipped even when the row is flagged.
     */
    private final ViewHelper helper;

    public UserInfoBinder(Activity activity, GoldListener listener, ViewHelper helper) {
        // Taps call the listener without a null check, so it must not be null.
        this.listener = listener;
        this.helper = helper;
    }

    @NonNull
    @Override
    protected UserHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new UserHolder(inflater.inflate(R.layout.home_main_user_info_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull UserHolder holder, @NonNull HomeMainUserInfo item) {
        Context context = holder.itemView.getContext();
        // Must be non-null, because every label below reads from it.
        HomeMainUserDataBean data = item.getData();
        holder.gold.setText(context.getString(R.string.home_gold, data.getGold()));
        // Arguments are pool gold, cap, KB and a note. Example: 3 of 10 gold and 5120 bytes give
        // KB 5 by integer division. The note is the full text when full, "+n" when addGold is
        // above zero, otherwise empty.
        holder.pool.setText(context.getString(R.string.home_pool, data.getFlowRewardGoldCount(),
                data.getFlow_max_gold(), data.getFlowNetCount() / 1024,
                data.isFull() ? context.getString(R.string.home_pool_full)
                        : data.getAddGold() > 0 ? "+" + data.getAddGold() : ""));
        holder.pool.setOnClickListener(v -> {
            FlowExchangeBean exchange = new FlowExchangeBean();
            // Dividing by 1024.0 sends fractional KB, so 1536 bytes give 1.5 while the label shows
            // 1. The lambda captures this bind's data, so a tap sends the count as of the last
            // bind.
            exchange.setFlow(data.getFlowNetCount() / 1024.0);
            listener.onFlowExchange(exchange);
        });
        HomeSignTask sign = item.getHomeSignTask();
        holder.signTitle.setVisibility(sign == null ? View.GONE : View.VISIBLE);
        // Cleared on every bind, because a recycled holder still has the previous row's cells;
        // without this, day cells would pile up.
        holder.signDays.removeAllViews();
        if (sign != null) {
            holder.signTitle.setText(sign.getSign_title());
            holder.signTitle.setOnClickListener(v -> listener.onSignTask(sign));
            for (HomeMainSignBean day : sign.getList()) {
                // A signed day wins over today: today's cell that is already signed gets
                // sign_done, not the accent colour.
                addCell(holder.signDays, context.getString(R.string.sign_day, day.getDay(), day.getGold()),
                        day.getIs_signed() == 1 ? R.color.sign_done : day.isIs_today() ? R.color.colorAccent
                                : R.color.colorPrimary).setOnClickListener(v -> listener.onSignItem(day));
            }
        }
        // Cleared for the same reason as the day cells.
        holder.tasks.removeAllViews();
        if (item.getTaskBeanList() != null) {
            for (MainHeaderTaskBean task : item.getTaskBeanList()) {
                // Title and button share one cell on two lines, and a tap opens the task with the
                // bind's context.
                addCell(holder.tasks, task.getTitle() + "\n" + task.getButton(), R.color.colorPrimary)
                        .setOnClickListener(v -> DispatchActivity.open(context, task.getUrl(), task.getTitle()));
            }
        }
        // Runs on every bind while the flag stays true, so a rebind can show the guide again.
        if (item.isShowGuide() && helper != null) {
            helper.showGuide(holder.pool, listener);
        }
    }

    /**
     * A cell of equal width: white text on the given colour.
     */
    private static TextView addCell(LinearLayout row, String text, int color) {
        // Returns the cell so the caller can attach its own click listener.
        TextView cell = new TextView(row.getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // The 12 here and the 4 in the margins are raw pixels, not dp, so on dense screens the
        // cells look tighter.
        cell.setPadding(0, 12, 0, 12);
        cell.setTextColor(0xFFFFFFFF);
        cell.setBackgroundColor(ContextCompat.getColor(row.getContext(), color));
        // Width 0 with weight 1 splits the row evenly: seven day cells take a seventh each.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(4, 4, 4, 4);
        row.addView(cell, params);
        return cell;
    }

    /**
     * Looks up the five views once per holder, so binds don't search the view tree each time.
     */
    static class UserHolder extends RecyclerView.ViewHolder {

        private final TextView gold;
        private final TextView pool;
        private final TextView signTitle;
        private final LinearLayout signDays;
        private final LinearLayout tasks;

        UserHolder(@NonNull View itemView) {
            super(itemView);
            gold = itemView.findViewById(R.id.user_gold);
            pool = itemView.findViewById(R.id.gold_pool);
            signTitle = itemView.findViewById(R.id.sign_title);
            signDays = itemView.findViewById(R.id.sign_days);
            tasks = itemView.findViewById(R.id.header_tasks);
        }
    }
}
