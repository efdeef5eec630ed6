/*
 * Inflates one row layout per holder. On bind it casts the item to HomeRow, so T must be a HomeRow
 * subtype or binding throws ClassCastException. A tap goes through DispatchActivity.open, which
 * routes task links to dispatch and sends every other link to the web view.
 */
package com.garrilix.wifi.main.view.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeRow;
import com.garrilix.wifi.main.activity.DispatchActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds a HomeRow item: title, text and button; a tap opens the row's link.
 */
public class RowBinder<T> extends ItemViewBinder<T, RowBinder.RowHolder> {

    @NonNull
    @Override
    protected RowHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new RowHolder(inflater.inflate(R.layout.home_task_row_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull RowHolder holder, @NonNull T item) {
        // The text is passed separately from the row, so bind can show other text; here it is
        // always the row's own getText.
        holder.bind((HomeRow) item, ((HomeRow) item).getText());
    }

    static class RowHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView text;
        private final TextView button;

        RowHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
            text = itemView.findViewById(R.id.row_text);
            button = itemView.findViewById(R.id.row_button);
        }

        void bind(HomeRow row, String rowText) {
            title.setText(row.getTitle());
            text.setText(rowText);
            button.setText(row.getButton());
            // Set again on every bind, replacing the listener from the row this holder showed
            // before, so a recycled holder opens the new row's link.
            itemView.setOnClickListener(v -> DispatchActivity.open(v.getContext(), row.getUrl(), row.getTitle()));
        }
    }
}
