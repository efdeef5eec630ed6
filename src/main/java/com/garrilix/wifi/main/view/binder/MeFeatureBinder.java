/*
 * Binds one entry of the personal-center feature list to a row with a title, an optional notice
 * tip and a divider, and handles taps on that row. onBindViewHolder copies the entry's url, text
 * and notice into the holder. onClick reads them back to choose between an upgrade check, a task
 * dispatch and a web page.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.AppUpdateEvent;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.web.X5WebViewActivity;

import org.greenrobot.eventbus.EventBus;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 个人中心页面的功能
 */
public class MeFeatureBinder extends ItemViewBinder<HomeMeFeatures.DataBean.ListBean, MeFeatureBinder.MeFeatureViewHolder> {

    @NonNull
    @Override
    protected MeFeatureViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.home_me_feature_layout, parent, false);
        return new MeFeatureViewHolder(view);
    }

    /**
     * Every branch sets both visibility and background, so a recycled holder never keeps the
     * previous entry's tip, background or divider. A null item returns before anything changes.
     */
    @Override
    protected void onBindViewHolder(@NonNull MeFeatureViewHolder holder, @NonNull HomeMeFeatures.DataBean.ListBean item) {
        if(item == null){
            return;
        }
        holder.url = item.getUrl();
        holder.title = item.getText();
        holder.notice = item.getNotice();
        holder.titleView.setText(item.getText());
        // A non-empty notice doubles as the update signal: hasUpdate is true exactly when the tip
        // is shown, and onClick relies on it for the appUpgrade task.
        if(!TextUtils.isEmpty(item.getNotice())){
            holder.updateTipsView.setText(item.getNotice());
            holder.updateTipsView.setVisibility(View.VISIBLE);
            holder.hasUpdate = true;
        }else {
            holder.updateTipsView.setVisibility(View.GONE);
            holder.hasUpdate = false;
        }

        // The first entry gets the top background drawable; every other entry gets a plain white
        // fill.
        if(item.isFirst()){
            holder.root.setBackgroundResource(R.drawable.bg_shape_white_top);
        }else {
            holder.root.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if(item.isHideDivider()){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Holds the row views and the values copied at bind time; the row root is the only click
     * target.
     */
    static class MeFeatureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View divider;
        private TextView titleView;
        private View root;
        private TextView updateTipsView;
        private String url;
        private String title;
        private String notice;
        private boolean hasUpdate;

        MeFeatureViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.lay);
            titleView = itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.divider);
            updateTipsView = itemView.findViewById(R.id.update_tips);

            root.setOnClickListener(this);
        }

        /**
         * Task URLs are split by task name. appUpgrade posts an AppUpdateEvent when the entry had
         * a notice and otherwise shows a no-new-version toast; any other name goes to
         * DispatchActivity with the notice as its argument.
         */
        @Override
        public void onClick(View view) {
            if (itemView == null) return;
            final Context context = itemView.getContext();
            if (context == null) {
                return;
            }
            if(TaskUrlUtils.isTaskUrl(url)) {
                String taskName = TaskUrlUtils.getTaskName(url);
                if("appUpgrade".equals(taskName)){
                    if(hasUpdate){
                        EventBus.getDefault().post(new AppUpdateEvent(true));
                    }else {
                        ToastUtils.show("没有新版本");
                    }
                }else {
                    // String concatenation turns a null notice into the text "null".
                    DispatchActivity.dispatch(context, taskName, "" + notice);
                }
            }else {
                // Non-task URLs open in the web view with the entry text as the title and "H5" as
                // the task.
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", url);
                bundle.putString("Task", "H5");
                bundle.putString("Title",title);
                // The four fixed titles (user agreement, privacy policy, app permission notes and
                // third-party SDK list) get isShowClose set to false; other pages leave that extra
                // unset.
                if(TextUtils.equals("用户协议",title) ||
                        TextUtils.equals("隐私政策",title) ||
                        TextUtils.equals("应用权限说明", title) || TextUtils.equals("第三方SDK列表", title)){
                    bundle.putBoolean("isShowClose",false);
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

}
