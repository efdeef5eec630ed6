package com.garrilix.wifi.main.view.binder;

import android.support.annotation.NonNull;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.VideoTaskInfo;

/**
 * The video task: while its remaining time (seconds, counted down by HomeNetSpeedView) runs, the
 * text shows it; at 0 the row's own text.
 */
public class VideoTaskBinder extends RowBinder<VideoTaskInfo> {

    @Override
    protected void onBindViewHolder(@NonNull RowHolder holder, @NonNull VideoTaskInfo item) {
        int time = item.getData().getRemain_time();
        holder.bind(item.getData(), time > 0
                ? holder.itemView.getContext().getString(R.string.video_remain, time / 60, time % 60)
                : item.getData().getText());
    }
}
