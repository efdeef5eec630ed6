/*
 * Binds a home-screen row of one, two or three tappable images from a HomeToolImageTask list, and
 * sends taps to screens, events or the supplied TaskActionListener. onBindViewHolder picks the
 * sub-layout that matches the list size, loads each item's src with Glide, and copies each item's
 * url into the holder. The holder's onClick later reads those url fields to decide where to go.
 * When an item's task URL is named "aqjc" and is flagged to show a guide, showGuide highlights
 * that image with an overlay; this is tried at most once per binder instance and never while
 * HomeActivity.guideShowing is set. Dismissing the overlay clicks the highlighted image, so the
 * same onClick routing runs.
 */
package com.garrilix.wifi.main.view.binder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.binioter.guideview.GuideBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeToolImageTask;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.InnerSplashActivity;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.GuideComponent;
import unnamed.TaskActionListener;
import unnamed.ThreadUtils;
import unnamed.UiTask;

/**
 * 多图
 */
public class ImageTaskBinder extends ItemViewBinder<HomeToolImageTask, ImageTaskBinder.ImageTaskViewHolder> {

    /**
     * Log tag for the binder's own messages; the holder's onClick logs under the same literal
     * string.
     */
    private String TAG = "MainImageViewBinder";

    /**
     * Handed to every holder on each bind so that an "aqjc" tap can reach it; it may be null, and
     * then such taps do nothing.
     */
    private TaskActionListener listener;

    public ImageTaskBinder(TaskActionListener listener){
        this.listener = listener;
    }

    /**
     * Only the zero value matters: showGuide increments it before checking the target view or
     * HomeActivity.guideShowing. So even an attempt that shows nothing uses up this binder's
     * single chance.
     */
    private double guideShownCount;
    /**
     * Builds an overlay that highlights targetView and shows it later through
     * ThreadUtils.postDelayed with a delay of 300L. The holder's context is cast to Activity, so
     * the item view must belong to an Activity. The visibility callbacks keep the shared
     * HomeActivity.guideShowing flag in step with the overlay, so other guides can check it.
     */
    private void showGuide(View targetView, ImageTaskViewHolder holder) {
        if(guideShownCount == 0) {
            guideShownCount = guideShownCount + 1;
            if (targetView != null && !HomeActivity.guideShowing) {
                final GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(targetView);
                builder.setAlpha(220);
                builder.setHighTargetCorner(30);
                builder.mtda(10);
                builder.maqtq(10);
                builder.setOverlayTarget(false);
                builder.setAutoDismiss(true);
                builder.setOutsideTouchable(false);
                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                            @Override
                            public void onShown() {
                                HomeActivity.guideShowing = true;
                            }

                            @Override
                            public void onDismiss() {
                                HomeActivity.guideShowing = false;
                                // Dismissing the overlay replays a tap on the highlighted image,
                                // so the holder's onClick routes that image's stored URL as if the
                                // user had tapped it.
                                targetView.performClick();
                            }

                            @Override
                            public void onSkip() {
                                Hawk.put("KEY_WIFI_GUIDE_SKIP", true);
                            }

                            @Override
                            public void ffja() {

                            }
                        });
                builder.addComponent(new GuideComponent());
                final com.binioter.guideview.Guide guideView = builder.createGuide();
                guideView.setShouldCheckLocInWindow(true);
                ThreadUtils.postDelayed(new UiTask() {
                    @Override
                    public void run() {
                        guideView.show((Activity) holder.itemView.getContext());
                        // The shown flag is written only when the delayed task runs, right after
                        // the overlay is displayed, not when the guide is built.
                        Hawk.put("KEY_WIFI_GUIDE_0", true);
                    }
                },300L);
            }
        }
    }

    /**
     * Loads url into imageView: URLs ending in ".gif" take the animated branch, and all others,
     * including null, take the plain load. Any exception from building the request is printed and
     * swallowed, so the view keeps whatever it showed before.
     */
    private void loadImage(String url, ImageView imageView){
        try {
            LogUtils.d(TAG,"imageUrl = "+url);
            if(url !=null && url.endsWith(".gif")){
                // GIFs are decoded as ARGB_8888 and cached on disk as the decoded resource rather
                // than the source bytes.
                Glide.with(AppApplication.getAppContext()).asGif()
                        .apply(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).load(url).into(imageView);
            }else {
                // The application context ties the request to the app's lifetime rather than to
                // the hosting Activity.
                Glide.with(AppApplication.getAppContext()).load(url).into(imageView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null item, data or list returns early and leaves the holder showing its previous bind.
     * Only list sizes 3, 2 and 1 are handled; any other size, such as 0 or 4, changes neither
     * visibility nor URLs, so a recycled holder keeps its old images.
     */
    @Override
    protected void onBindViewHolder(@NonNull ImageTaskViewHolder holder, @NonNull HomeToolImageTask item) {
        if(item == null || item.getData() == null || item.getData().getList() == null){
            return;
        }
        // Set again on every bind because the static holder class has no reference back to the
        // binder.
        holder.listener = listener;
        List<HomeToolImageTask.DataBean.ListBean> lists =  item.getData().getList();
        final int size = lists.size();
        LogUtils.d(TAG,"image size = "+size);
        if(size == 3){
            holder.oneImageOne.setVisibility(View.GONE);
            holder.twoImageLayout.setVisibility(View.GONE);
            holder.threeImageLayout.setVisibility(View.VISIBLE);
            // Item i goes to the i-th image view of the three-image row and to the matching url
            // field, in list order.
            for(int i = 0; i < size; i++){
                if(i == 0){
                    holder.urlOne = lists.get(i).getUrl();
                    loadImage(lists.get(i).getSrc(),holder.threeImageOne);
                }else if(i == 1){
                    holder.urlTwo = lists.get(i).getUrl();
                    loadImage(lists.get(i).getSrc(),holder.threeImageTwo);
                }else if(i == 2){
                    holder.urlThree = lists.get(i).getUrl();
                    loadImage(lists.get(i).getSrc(),holder.threeImageThree);
                }
            }

            // showPosition is 1-based so that 0 means there is no guide target. Because of the
            // break, the first item whose task name is "aqjc" and whose isShowGuide is true wins.
            // Example: items [web link, aqjc with guide, aqjc with guide] give showPosition 2, so
            // the guide highlights threeImageTwo.
            int showPosition = 0;
            for(int i = 0; i < size; i++){
                HomeToolImageTask.DataBean.ListBean bean = lists.get(i);
                String url = bean.getUrl();
                if(TaskUrlUtils.isTaskUrl(url)) {

                    String taskName = TaskUrlUtils.getTaskName(url);
                    if ("aqjc".equals(taskName)) {
                        if (bean.isShowGuide()) {
                            showPosition = i+1;
                            break;
                        }

                    }

                }
            }
            if(showPosition > 0) {
                if (showPosition == 1) {
                    showGuide(holder.threeImageOne, holder);
                } else if (showPosition == 2) {
                    showGuide(holder.threeImageTwo, holder);
                } else if (showPosition == 3) {
                    showGuide(holder.threeImageThree, holder);
                }
            }
        }else if(size == 2){
            // Same flow as the three-image case, using the two-image row; urlThree is left as it
            // was, but its view is hidden and cannot be tapped.
            holder.oneImageOne.setVisibility(View.GONE);
            holder.threeImageLayout.setVisibility(View.GONE);
            holder.twoImageLayout.setVisibility(View.VISIBLE);
            for(int i = 0; i < size; i++){
                if(i == 0){
                    holder.urlOne = lists.get(i).getUrl();
                    loadImage(lists.get(i).getSrc(),holder.twoImageOne);
                }else if(i == 1){
                    holder.urlTwo = lists.get(i).getUrl();
                    loadImage(lists.get(i).getSrc(),holder.twoImageTwo);
                }
            }

            // Same 1-based search over two items: a showPosition of 1 or 2 picks the left or the
            // right image.
            int showPosition = 0;
            for(int i = 0; i < size; i++){
                HomeToolImageTask.DataBean.ListBean bean = lists.get(i);
                String url = bean.getUrl();
                if(TaskUrlUtils.isTaskUrl(url)) {

                    String taskName = TaskUrlUtils.getTaskName(url);
                    if ("aqjc".equals(taskName)) {
                        if (bean.isShowGuide()) {
                            showPosition = i+1;
                            break;
                        }

                    }

                }
            }
            if(showPosition > 0) {
                if (showPosition == 1) {
                    showGuide(holder.twoImageOne, holder);
                } else if (showPosition == 2) {
                    showGuide(holder.twoImageTwo, holder);
                }
            }
        }else if(size == 1){
            // The single-image variant is a bare ImageView rather than a wrapper layout, so its
            // own visibility is toggled.
            holder.oneImageOne.setVisibility(View.VISIBLE);
            holder.threeImageLayout.setVisibility(View.GONE);
            holder.twoImageLayout.setVisibility(View.GONE);
            for(int i = 0; i < size; i++){
                if(i == 0){
                    holder.urlOne = lists.get(i).getUrl();
                    loadImage(lists.get(i).getSrc(),holder.oneImageOne);
                }
            }

            // With one item, a guide is shown only when that item is an "aqjc" task with
            // isShowGuide set.
            int showPosition = 0;
            for(int i = 0; i < size; i++){
                HomeToolImageTask.DataBean.ListBean bean = lists.get(i);
                String url = bean.getUrl();
                if(TaskUrlUtils.isTaskUrl(url)) {

                    String taskName = TaskUrlUtils.getTaskName(url);
                    if ("aqjc".equals(taskName)) {
                        if (bean.isShowGuide()) {
                            showPosition = i+1;
                            break;
                        }

                    }

                }
            }
            if(showPosition > 0) {
                if (showPosition == 1) {
                    showGuide(holder.oneImageOne, holder);
                }
            }
        }
    }

    /**
     * Every row inflates the same layout, which holds all three variants; bind then shows one
     * variant and hides the other two.
     */
    @NonNull
    @Override
    protected ImageTaskViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.home_three_image_task_view, parent, false);
        return new ImageTaskViewHolder(view);
    }

    /**
     * Holds the image views of all three variants plus the click URLs copied in at bind time, and
     * acts as the click listener for all six images.
     */
    static final class ImageTaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout twoImageLayout;
        private LinearLayout threeImageLayout;
        private ImageView threeImageOne;
        private ImageView threeImageTwo;
        private ImageView threeImageThree;
        private ImageView twoImageOne;
        private ImageView twoImageTwo;
        private ImageView oneImageOne;

        /**
         * urlOne and urlTwo are shared by the variants. Only the visible variant's images can be
         * tapped, so each view id maps to the URL of its position.
         */
        private String urlOne;
        private String urlTwo;
        private String urlThree;
        /**
         * Kept between clicks: if the clicked view's id matches none of the six ids, the previous
         * targetUrl is used again.
         */
        private String targetUrl;

        public TaskActionListener listener;


        /**
         * Resolves the tapped view to its stored URL, then routes it. Task URLs go by task name to
         * an InnerSplashActivity type, an EventBus event, the listener or DispatchActivity; any
         * other URL opens in X5WebViewActivity.
         */
        @Override
        public void onClick(View view) {
            if (itemView == null) return;
            final Context context = itemView.getContext();
            if (context == null) {
                return;
            }

            if (view.getId() == R.id.three_lay_one_image_view) {
                targetUrl = urlOne;
            } else if (view.getId() == R.id.three_lay_two_image_view) {
                targetUrl = urlTwo;
            } else if (view.getId() == R.id.three_lay_three_image_view) {
                targetUrl = urlThree;
            } else if (view.getId() == R.id.two_lay_one_image_view) {
                targetUrl = urlOne;
            } else if (view.getId() == R.id.two_lay_two_image_view) {
                targetUrl = urlTwo;
            }else if (view.getId() == R.id.one_lay_one_image_view) {
                targetUrl = urlOne;
            }

            LogUtils.d("MainImageViewBinder", "mUrl = " + targetUrl);

            // Task names map to InnerSplashActivity KEY_TYPE values: 1 for "flop", 6 for "sjjw", 2
            // for "index_guideLottery" and 3 for "chouhongbao". "signed" is dispatched under a
            // fixed name instead of its own.
            if (TaskUrlUtils.isTaskUrl(targetUrl)) {
                String taskName = TaskUrlUtils.getTaskName(targetUrl);
                if ("flop".equals(taskName)) {
                    Intent intent = new Intent(context, InnerSplashActivity.class);
                    intent.putExtra(InnerSplashActivity.KEY_TYPE, 1);
                    context.startActivity(intent);
                } else if ("aqjc".equals(taskName)) {
                    if (listener != null) {
                        listener.onTaskClick();
                    }

                } else if ("sjjw".equals(taskName)) {
                    Intent intent = new Intent(context, InnerSplashActivity.class);
                    intent.putExtra(InnerSplashActivity.KEY_TYPE, 6);
                    context.startActivity(intent);

                } else if ("idionsPuzzle".equals(taskName)) {
                    // Changes page by posting on the default EventBus instead of starting an
                    // activity; subscribers to HomeViewPageEvent act on it.
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                } else if ("signed".equals(taskName)) {
                    //签到
                    DispatchActivity.dispatch(context, "index_guideSign", "");
                } else if ("index_guideLottery".equals(taskName)) {
                    Intent intent = new Intent(context, InnerSplashActivity.class);
                    intent.putExtra(InnerSplashActivity.KEY_TYPE, 2);
                    context.startActivity(intent);
                } else if ("chouhongbao".equals(taskName)) {
                    Intent intent = new Intent(context, InnerSplashActivity.class);
                    intent.putExtra(InnerSplashActivity.KEY_TYPE, 3);
                    context.startActivity(intent);
                } else {
                    // Any task name not listed above is passed to DispatchActivity unchanged, with
                    // an empty extra argument.
                    DispatchActivity.dispatch(context, taskName, "");
                }

            } else {
                // Non-task URLs open in the web view with an empty title.
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", targetUrl);
                bundle.putString("Title","");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }


        /**
         * Looks up every variant's views once. All six images share this holder as their listener,
         * so onClick tells them apart by view id.
         */
        private ImageTaskViewHolder(@NonNull View itemView) {
            super(itemView);

            twoImageLayout = itemView.findViewById(R.id.two_lay);
            threeImageLayout = itemView.findViewById(R.id.three_lay);
            threeImageOne = itemView.findViewById(R.id.three_lay_one_image_view);
            threeImageTwo = itemView.findViewById(R.id.three_lay_two_image_view);
            threeImageThree = itemView.findViewById(R.id.three_lay_three_image_view);
            twoImageOne = itemView.findViewById(R.id.two_lay_one_image_view);
            twoImageTwo = itemView.findViewById(R.id.two_lay_two_image_view);
            oneImageOne = itemView.findViewById(R.id.one_lay_one_image_view);


            threeImageOne.setOnClickListener(this);
            threeImageTwo.setOnClickListener(this);
            threeImageThree.setOnClickListener(this);
            twoImageOne.setOnClickListener(this);
            twoImageTwo.setOnClickListener(this);
            oneImageOne.setOnClickListener(this);
        }
    }
}
