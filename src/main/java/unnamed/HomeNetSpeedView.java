/*
 * Builds and drives a scrolling home list for an Activity. onCreate inflates the layout, registers
 * one binder per item class on a MultiTypeAdapter, subscribes to EventBus and connectivity
 * broadcasts, binds PollingService and asks the NetSpeedListener for data. The results arrive
 * through onDataLoaded or onDataFailed, which rebuild mItems in a fixed order and switch the
 * loading bar, empty view and pull-to-refresh state. User actions and reward results are forwarded
 * to NetSpeedCallback, while EventBus events patch the header row at position 0 in place. After
 * enableGuide, a chain of guide steps (showGuide0, then showGuide1, then showGuide3) runs, each
 * gated by the app config string and stored flags; onDestroy undoes what onCreate set up.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.base.PullRefreshLayout;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.ATMTaskInfo;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.FlowNetEvent;
import com.garrilix.wifi.bean.FlowRewardBean;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.GuideFinishEvent;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeLotteryTask;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeMainUserDataBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;
import com.garrilix.wifi.bean.HomeToolImageTask;
import com.garrilix.wifi.bean.HomeUpdateFloatViewEvent;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.ShowGuideEvent;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.receiver.NetReceiver;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.main.view.binder.AtmTaskBinder;
import com.garrilix.wifi.main.view.binder.ImageTaskBinder;
import com.garrilix.wifi.main.view.binder.LotteryTaskBinder;
import com.garrilix.wifi.main.view.binder.MeDividerBinder;
import com.garrilix.wifi.main.view.binder.TaskCategoryBinder;
import com.garrilix.wifi.main.view.binder.TaskItemBinder;
import com.garrilix.wifi.main.view.binder.UserInfoBinder;
import com.garrilix.wifi.main.view.binder.VideoTaskBinder;
import com.garrilix.wifi.main.view.binder.WifiBinder;
import com.garrilix.wifi.utils.GoldUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.LoginUtils;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.MultiTypeAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the handler callback, the pull-to-refresh listener and the listener that binders report
 * to; UserInfoBinder receives this instance directly in setupViews.
 */
public class HomeNetSpeedView implements WeakHandler.Callback, PullRefreshLayout.OnRefreshListener,
        DeviceView, GoldListener, SignListener {

    private String TAG = "HomeNetSpeedNewView";
    /**
     * Wraps this object as the callback; onDestroy removes all pending messages and callbacks from
     * it.
     */
    private final WeakHandler handler = new WeakHandler(this);
    /**
     * Set when the bound service connects and reset to null on disconnect, so every use checks it
     * for null first.
     */
    private PollingService pollingService;
    /**
     * A non-null value means the receiver is registered; the register and unregister methods rely
     * on this so repeated calls do nothing.
     */
    private NetReceiver netReceiver;
    /**
     * Header item from the last successful load; it supplies the flow values sent to the polling
     * service and receives header tasks.
     */
    private HomeMainUserInfo mHomeMainUserInfo;
    private MultiTypeAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so the countdown and event handlers edit
     * rows by index in place and then notify. After a successful load, index 0 holds the
     * HomeMainUserInfo.
     */
    private List<Object> mItems = new ArrayList<>();
    /**
     * Created once in onCreate and reused by onDestroy, because unbindService needs the same
     * connection object that was bound.
     */
    private ServiceConnection mConnection;
    private RelativeLayout rootView;
    /**
     * Set to true when a guide step or the sign popup starts, and cleared by GuideFinishEvent;
     * while it is true, showSignPopIfNeeded returns at once.
     */
    private boolean guideShowing;
    //引导开关，关闭后不会显示引导
    private boolean guideEnabled;
    private final Activity activity;
    private PullRefreshLayout refreshLayout;
    private XLinearLayoutManager layoutManager;
    private RecyclerView rvHome;
    private TextView emptyView;
    private ProgressBar loadingBar;
    private NetSpeedListener listener;//获取接口数据
    private NetSpeedCallback callback;//数据收发的回调
    /**
     * 定时刷新时间
     */
    private Timer refreshTimer;
    private ViewHelper helper;
    /**
     * Guards startCountdown so that at most one timer is scheduled; stopCountdown does not reset
     * it.
     */
    private boolean countdownStarted = false;

    /**
     * Stores only the collaborators; views, receiver and service binding are created in onCreate,
     * so view-touching methods check their fields for null.
     */
    public HomeNetSpeedView(Activity activity, NetSpeedListener listener, NetSpeedCallback callback) {
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Any exception thrown by unregisterReceiver is printed and swallowed, so teardown continues
     * to the next steps in onDestroy.
     */
    private void unregisterNetReceiver() {
        try {
            // 注销网络变化广播
            if (netReceiver != null && activity != null) {
                activity.unregisterReceiver(netReceiver);
                netReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes 2, as retryLoad does, while pull-to-refresh passes 1; without a listener nothing is
     * requested.
     */
    private void requestData() {
        if (listener == null) {
            return;
        }
        listener.loadData(2);
    }

    /**
     * Checks run from cheapest to costliest: no guide showing, popup switch on in config, a
     * signTask from the last load, and no dialog recorded in dialogState.
     */
    private void showSignPopIfNeeded() {
        if (guideShowing) {
            return;
        }

        boolean enable = AppConfigHolder.appConfig.isSign_pop_switch();
        if (!enable) {
            return;
        }

        if (signTask == null || HomeActivity.dialogState != 0) {
            return;
        }

        //签到完了之后就不弹了
        boolean todaySigned = false;
        // The list is never null or empty here, because signTask is only built when the daily gold
        // list is non-null and non-empty.
        for (HomeMainSignBean bean : signTask.getList()) {
            if (bean.isIs_today() && bean.getIs_signed() == 1) {
                todaySigned = true;
                break;
            }
        }
        if (todaySigned) {
            return;
        }
        // Marked before forwarding, so later calls stop at the first check until a
        // GuideFinishEvent clears the flag.
        guideShowing = true;
        onSignTask(signTask);
    }

    /**
     * Guide steps run from delayed tasks, so they call this to skip work once the Activity is
     * null, finishing or destroyed.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Lets a binder jump straight to guide step 3, skipping steps 0 and 1.
     */
    @Override
    public void onGuideRequest() {
        showGuide3();
    }

    private void hideLoadingBar() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after rootView is inflated, since every view lookup goes through it; it is called
     * only from onCreate.
     */
    private void setupViews() {
        if (activity instanceof Activity) {
            helper = new ViewHelper(activity);
        }
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(HomeMainUserInfo.class, new UserInfoBinder(activity, this, helper));
        mAdapter.register(HomeLotteryTask.class, new LotteryTaskBinder());
        // Both image item types share one binder class: an image task click posts ShowGuideEvent,
        // while a tool image click forwards to onToolClicked.
        mAdapter.register(HomeImageTask.class, new ImageTaskBinder(()->postShowGuide()));
        mAdapter.register(HomeToolImageTask.class, new ImageTaskBinder(this::onToolClick));
        mAdapter.register(HomeMeDivider.class, new MeDividerBinder());
        mAdapter.register(HomeTaskCategoryTitle.class, new TaskCategoryBinder());
        mAdapter.register(HomeWifi.class, new WifiBinder());
        mAdapter.register(VideoTaskInfo.class, new VideoTaskBinder());
        mAdapter.register(ATMTaskInfo.class, new AtmTaskBinder());
        mAdapter.register(HomeTask.DataBean.ListBean.class, new TaskItemBinder(null, GoldEvent.POSITION_HOME));

        rvHome = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
        layoutManager = new XLinearLayoutManager(activity);
        layoutManager.setOrientation(XLinearLayoutManager.VERTICAL);
        rvHome.setLayoutManager(layoutManager);
        // With no item animator, the notifyItemChanged calls from the countdown redraw rows
        // without change animations.
        rvHome.setItemAnimator(null);

        rvHome.setAdapter(mAdapter);

        // The empty view acts as a retry button only for a logged-in user; otherwise the click
        // does nothing.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.isLoggedIn()) {
                    retryLoad();
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called both when the service connects and after data loads, because either can happen first;
     * whichever comes second pushes the three flow values.
     */
    private void updatePollingData() {
        if (pollingService != null && mHomeMainUserInfo != null && mHomeMainUserInfo.getData() != null) {
            pollingService.updateFlowData(mHomeMainUserInfo.getData().getFlow_max_gold(),
                    mHomeMainUserInfo.getData().getFlow_second(),
                    mHomeMainUserInfo.getData().getFlow_kb());
        }
    }

    private void registerNetReceiver() {
        try {
            // Returning early when a receiver already exists prevents a second registration for
            // the same broadcast.
            if (netReceiver != null || activity == null) {
                return;
            }
            // 注册网络变化广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netReceiver = new NetReceiver();
            activity.registerReceiver(netReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Timer fires on its own thread every 1100 ms, starting at once; each tick posts its work
     * to the main thread, where mItems and the adapter are touched.
     */
    public void startCountdown() {
        if (countdownStarted) {
            return;
        }
        LogUtils.d(TAG, "countdown== startTime");
        countdownStarted = true;
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThread(new UiTask() {
                    @Override
                    public void run() {
                        if (null == mAdapter || mItems == null || mItems.isEmpty()) {
                            return;
                        }
                        for (int i = 0; i < mItems.size(); i++) {
                            Object obj = mItems.get(i);
                            if (obj == null || !(obj instanceof VideoTaskInfo)) {
                                continue;
                            }
                            VideoTaskInfo videoSign = (VideoTaskInfo) obj;
                            // For example, a remaining time of 3 becomes 2, 1 and then 0 over
                            // three ticks, with its row redrawn each time. After that the row is
                            // left alone, but the timer keeps ticking.
                            int remain_time = videoSign.getData().getRemain_time();
                            if (remain_time > 0) {
                                videoSign.getData().setRemain_time(--remain_time);
                                mAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                });
            }
        }, 0, 1100);
    }

    /**
     * cancel stops future ticks and purge drops the cancelled task; a tick already posted to the
     * main thread may still run once.
     */
    public void stopCountdown() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity == null || handler == null) {
            return;
        }
    }

    /**
     * Only the gold amount reaches the callback; the message is just logged.
     */
    @Override
    public void onGoldReward(int gold, String msg) {
        if (callback != null) {
            callback.onGold(gold);
        }
        LogUtils.e(TAG, "msg = " + msg + " gold = " + gold);
    }

    @Override
    public void onRefreshTasks() {
        if (callback != null) {
            callback.onRefreshTasks();
        }
    }

    /**
     * Marks the bean as type 2 before submitting, and only when a callback exists;
     * onFlowQueryResult uses 1 or 3, and onFlowMessage uses 4.
     */
    public void onFlowExchange(FlowExchangeBean data) {
        if (callback != null) {
            data.setType(2);
            callback.submitFlowExchange(data);
        }
    }

    /**
     * Unlike requestData, it first hides the loading bar and the empty view so the screen is blank
     * while reloading.
     */
    public void retryLoad() {
        hideLoadingBar();
        hideEmptyView();
        if (listener == null) {
            return;
        }
        listener.loadData(2);
    }

    @Override
    public void onError(String errMsg) {
        LogUtils.e(TAG, "errMsg = " + errMsg);
    }

    /**
     * Set by onDataFailed and cleared by onDataLoaded; onResume requests data again when it is
     * set, so a failed load retries when the screen comes back.
     */
    private boolean loadFailed = false;

    /**
     * Rows already shown are kept after a failure; the empty view appears only when the adapter
     * holds nothing.
     */
    public void onDataFailed(String errMsg) {
        LogUtils.d(TAG, errMsg);
        loadFailed = true;
        hideLoadingBar();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            if (mAdapter.getItems() != null && !mAdapter.getItems().isEmpty()) {
                hideEmptyView();
            } else {
                showEmptyView();
            }
        }
    }

    /**
     * Passes true as the second argument, while flow rewards pass false for the same callback
     * method.
     */
    public void onSignReward(SignRewardBean data) {
        if (callback != null) {
            callback.onGoldAdded(data.getGold(), true);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        // Subscribing comes first, so flow and gold events posted during setup already reach the
        // handlers.
        EventBus.getDefault().register(this);
        // Inflated with no parent, so the view is detached until the owner adds getRootView() to
        // its layout.
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.home_net_change_view_new, null);
        setupViews();
        registerNetReceiver();
        //绑定流量服务
        Intent start = new Intent(activity, PollingService.class);
        if (null == mConnection) {
            // The connection callbacks arrive later; updatePollingData then pushes any header data
            // that has already loaded.
            mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder iBinder) {
                    PollingService.PollingBinder binder = (PollingService.PollingBinder) iBinder;
                    pollingService = binder.getService();
                    updatePollingData();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    pollingService = null;
                }
            };
        }
        // BIND_AUTO_CREATE creates the service if it is not already running, for as long as this
        // binding lasts.
        activity.bindService(start, mConnection, Context.BIND_AUTO_CREATE);

        // Login state is initialised before the first request, and the empty-view retry checks
        // that state.
        LoginUtils.init();
        requestData();
    }

    /**
     * Triggers a new request only after a failure; a successful load leaves the flag false, so
     * resuming does not reload.
     */
    public void onResume() {
        if (loadFailed) {
            loadFailed = false;
            requestData();
        }
    }

    public void onPause() {
    }

    /**
     * Reverses onCreate: the receiver, pending handler messages, the EventBus subscription and the
     * service binding, then stops the countdown timer.
     */
    public void onDestroy() {
        unregisterNetReceiver();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        //解绑流量服务
        if (activity != null) {
            activity.unbindService(mConnection);
        }
        stopCountdown();
    }

    public void onRecycle() {

    }

    /**
     * Built by onDataLoaded only when today's sign-in is not finished and a daily gold list
     * exists; showSignPopIfNeeded reads it.
     */
    private HomeSignTask signTask;

    /**
     * Expects a header at index 0 and takes the rest from index 1 in a fixed order: at most one
     * tool image, ATM task, lottery, wifi, video task, title, image task and second title, then
     * every list task. For example, [info, taskA, title1, image, title2, taskB] becomes [info,
     * title1, image, title2, taskA, taskB].
     */
    public void onDataLoaded(List<Object> items) {
        hideLoadingBar();
        loadFailed = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (mAdapter == null) {
            return;
        }

        // With null or empty input, the rows from an earlier load stay on screen; the empty view
        // appears only when none exist.
        if (items == null || items.isEmpty()) {
            if (mAdapter.getItems().isEmpty()) {
                showEmptyView();
            }
            return;
        }

        Object obj = items.get(0);
        // If the first entry is not a header, mItems is left unchanged and only the float view
        // update event goes out; a header with null data skips even that.
        if (obj == null || !(obj instanceof HomeMainUserInfo)) {
            showEmptyView();
            EventBus.getDefault().post(new HomeUpdateFloatViewEvent());
            return;
        }

        mHomeMainUserInfo = (HomeMainUserInfo) items.get(0);
        HomeMainUserDataBean data = mHomeMainUserInfo.getData();
        if (data == null) {
            showEmptyView();
            return;
        }

        updatePollingData();
        mItems.clear();
        if (!data.isSigned_finish() && data.getDaily_gold() != null && !data.getDaily_gold().isEmpty()) {
            signTask = new HomeSignTask();
            signTask.setSign_title(data.getSign_title());
            signTask.setSign_hot(data.getSign_hot());
            signTask.setList(data.getDaily_gold());
            signTask.setAdWord(data.getSign_animation());
            mHomeMainUserInfo.setHomeSignTask(signTask);
        }
        mItems.add(mHomeMainUserInfo);

        // Each search starts at 1 to skip the header and stops at the first match, so later
        // duplicates of that type are dropped.
        for (int i = 1; i < items.size(); i++) {
            Object task = items.get(i);
            // The explicit exclusion keeps a HomeImageTask from being taken as the tool image row;
            // it is placed later by its own loop.
            if (task instanceof HomeToolImageTask && !(task instanceof HomeImageTask)) {
                mItems.add(task);
                break;
            }
        }

        for (int i = 1; i < items.size(); i++) {
            Object task = items.get(i);
            if (task instanceof ATMTaskInfo) {
                mItems.add(task);
                break;
            }
        }

        if(data.getLottery()!=null){
            mItems.add(data.getLottery());
        }

        for (int i = 1; i < items.size(); i++) {
            Object task = items.get(i);
            if (task instanceof HomeWifi) {
                mItems.add(task);
                break;
            }
        }

        for (int i = 1; i < items.size(); i++) {
            Object task = items.get(i);
            if (task instanceof VideoTaskInfo) {
                mItems.add(task);
                VideoTaskInfo videoTaskInfo = (VideoTaskInfo) task;
                // The countdown is only started for a remaining time above 0; startCountdown
                // ignores the call if a countdown is already running.
                if (videoTaskInfo.getData() != null && videoTaskInfo.getData().getRemain_time() > 0) {
                    startCountdown();
                }
                break;
            }
        }

        //添加任务分类标题，取出后从列表移除，以便后面找到下一个标题
        for (int i = 1; i < items.size(); i++) {
            Object task = items.get(i);
            if (task instanceof HomeTaskCategoryTitle) {
                mItems.add(task);
                // The removal is immediately followed by break, so shifting the indexes of the
                // caller's list never skips an element. The caller's list is changed by this
                // removal.
                items.remove(task);
                break;
            }
        }

        for (int i = 1; i < items.size(); i++) {
            Object task = items.get(i);
            if (task instanceof HomeImageTask) {
                mItems.add(task);
                break;
            }
        }
        //添加任务分类标题
        for (int i = 1; i < items.size(); i++) {
            Object task = items.get(i);
            if (task instanceof HomeTaskCategoryTitle) {
                mItems.add(task);
                items.remove(task);
                break;
            }
        }
        // No break here: every list task is appended in its input order.
        for (int i = 1; i < items.size(); i++) {
            Object task = items.get(i);
            if (task instanceof HomeTask.DataBean.ListBean) {
                mItems.add(task);
            }
        }
        hideEmptyView();
        // The adapter gets the same list object each time, so later in-place edits by the
        // countdown and event handlers reach it.
        mAdapter.setItems(mItems);
        mAdapter.notifyDataSetChanged();

        //数据加载完成后尝试弹出首页引导
        ThreadUtils.runDelayed(new UiTask() {
            @Override
            public void run() {
                showGuide0();
            }
        }, 300);
        EventBus.getDefault().post(new HomeUpdateFloatViewEvent());
    }

    @Override
    public void onSignTask(HomeSignTask data) {
        if (callback != null) {
            callback.onSignTask(data);
        }
    }

    @Override
    public void onSignItem(HomeMainSignBean data) {
        if (callback != null) {
            callback.onSignItem(data);
        }
    }

    /**
     * Returns null until onCreate has run with a non-null Activity.
     */
    public View getRootView() {
        return rootView;
    }

    public void onFlowRewardCount(int count) {
        if (callback != null) {
            callback.onCountChanged(count);
        }
    }

    /**
     * Polling is switched off before the callback hears about the change.
     */
    @Override
    public void onWifiConnectChanged(String wifiMsg) {
        if (pollingService != null) {
            pollingService.setPollingEnabled(false);
        }
        if (callback != null) {
            callback.onWifiChanged(wifiMsg);
        }
    }

    /**
     * The reward is reported with false as the second argument, and the service is then asked to
     * refresh its flow figures.
     */
    public void onFlowReward(FlowRewardBean data) {
        if (callback != null) {
            callback.onGoldAdded(data.getGold(), false);
        }
        if (pollingService != null) {
            pollingService.refreshFlow();
        }
    }

    /**
     * Wraps a plain message in a new bean of type 4 so it travels the same submit path as flow
     * exchanges.
     */
    public void onFlowMessage(String msg) {
        if (callback != null) {
            FlowExchangeBean data = new FlowExchangeBean();
            data.setType(4);
            data.setMsg(msg);
            callback.submitFlowExchange(data);
        }
    }

    /**
     * 点击顶部图标回调
     */
    public void onToolClick() {
        if (callback != null) {
            callback.onToolClicked();
        }
    }

    //0
    public void showGuide0() {
        LogUtils.d(TAG, "---showGuide0()---wifi安全检测");
        // Step 0 is the only step that also requires dialogState to be 0, so an open dialog blocks
        // the start of the chain.
        if (isActivityGone() || HomeActivity.dialogState != 0 || !guideEnabled) return;
        boolean isOldUser = Hawk.get("KEY_IS_OLD_USER", false);
        boolean isSkipTaskGuide = Hawk.get("KEY_WIFI_GUIDE_SKIP", false);
        if (isOldUser || isSkipTaskGuide) return;
        // The config holds step numbers joined by underscores. For example, "1_3" allows step 0,
        // skips step 1 because it has no "2", and allows step 3.
        String toolList = AppConfigHolder.appConfig.getUser_guid_switch();
        if (TextUtils.isEmpty(toolList)) return;
        boolean hasShowGuide0 = Hawk.get("KEY_WIFI_GUIDE_0", false);
        // Sets dialogState to 5 before deciding whether to show anything, which stops
        // showSignPopIfNeeded and any later showGuide0 call while it stays non-zero.
        if (!hasShowGuide0) HomeActivity.dialogState = 5;

        //后台控制WiFi安全检测是否出现,0则都不出现
        String[] tempToolList = toolList.split("_");
        // A value made only of underscores, such as "__", splits into an empty array, and the
        // chain ends here.
        if (tempToolList.length == 0) return;

        boolean canShowWifiSecurity = false;
        for (String toolType : tempToolList) {
            if (toolType.equals("1")) {
                canShowWifiSecurity = true;
                break;
            }
        }
        // When step 0 is not allowed or was shown before, control passes to showGuide1 after 200
        // ms; that method does not check dialogState, so the 5 set above does not block it.
        if (!canShowWifiSecurity || Hawk.get("KEY_WIFI_GUIDE_0", false)) {
            ThreadUtils.runDelayed(new UiTask() { //直接尝试弹出引导1
                @Override
                public void run() {
                    showGuide1();
                }
            }, 200);
            return;
        }
        // Set before the target row is found; if no tool image row exists, the method ends with no
        // step shown and no handoff.
        guideShowing = true;
        HomeToolImageTask toolTask = null;
        int pos = 0;
        if (null != mItems && !mItems.isEmpty()) {
            for (int i = 0; i < mItems.size(); i++) {
                Object obj = mItems.get(i);
                if (obj instanceof HomeToolImageTask && !(obj instanceof HomeImageTask)) {
                    toolTask = (HomeToolImageTask) obj;
                    pos = i;
                    break;
                }
            }
        }
        if (null != toolTask) {
            //从URL中过滤想要的id
            List<HomeToolImageTask.DataBean.ListBean> list = toolTask.getData().getList();
            boolean isFindId = false;
            for (HomeToolImageTask.DataBean.ListBean item : list) {
                // Only entries with a task URL are examined, and the first whose task name is
                // "aqjc" is marked for the guide.
                if (!TaskUrlUtils.isTaskUrl(item.getUrl())) continue;
                String id = TaskUrlUtils.getTaskName(item.getUrl());
                if ("aqjc".equals(id)) {
                    item.setShowGuide(true);
                    isFindId = true;
                    break;
                }
            }
            if (!isFindId) { //找不到说明顶部没有wifi检测，直接尝试弹出引导1
                ThreadUtils.runDelayed(new UiTask() {
                    @Override
                    public void run() {
                        showGuide1();
                    }
                }, 200);
                return;
            }
            // Redraws only the tool image row so its binder can show the marked entry, then
            // reports step "1" to the listener.
            if (null != mAdapter) mAdapter.notifyItemChanged(pos);
            if (null != listener) listener.onGuideStep("1");
        }
    }

    //1
    public void showGuide1() {
        LogUtils.d(TAG, "---showGuide1()---点击领取金币池金币");
        // Unlike step 0, this step does not check dialogState, so it runs even after an earlier
        // step set dialogState to 5.
        if (isActivityGone() || !guideEnabled) return;
        boolean isOldUser = Hawk.get("KEY_IS_OLD_USER", false);
        boolean isSkipTaskGuide = Hawk.get("KEY_WIFI_GUIDE_SKIP", false);
        if (isOldUser || isSkipTaskGuide) return;
        String toolList = AppConfigHolder.appConfig.getUser_guid_switch();
        if (TextUtils.isEmpty(toolList)) return;
        boolean hasShowGuide1 = Hawk.get("KEY_WIFI_GUIDE_1", false);
        if (!hasShowGuide1) HomeActivity.dialogState = 5;
        //后台控制领取金币池是否出现,0则都不出现
        String[] tempToolList = toolList.split("_");
        if (tempToolList.length == 0) return;

        boolean canShowTaskList = false;
        for (String toolType : tempToolList) {
            if (toolType.equals("2")) {
                canShowTaskList = true;
                break;
            }
        }
        // When step 1 is not allowed or was already shown, the chain jumps to showGuide3 after 200
        // ms.
        if (!canShowTaskList || Hawk.get("KEY_WIFI_GUIDE_1", false)) {
            ThreadUtils.runDelayed(new UiTask() {
                @Override
                public void run() {
                    showGuide3();
                }
            }, 200);
            return;
        }

        guideShowing = true;
        HomeMainUserInfo mainUserInfo = null;
        int pos = 0;
        if (null != mItems && !mItems.isEmpty()) {
            for (int i = 0; i < mItems.size(); i++) {
                Object obj = mItems.get(i);
                if (obj instanceof HomeMainUserInfo) {
                    mainUserInfo = (HomeMainUserInfo) obj;
                    pos = i;
                    break;
                }
            }
        }
        // Marks the header row, found by scanning and usually at index 0, redraws it, and reports
        // step "2".
        if (null != mainUserInfo) {
            mainUserInfo.setShowGuide(true);
            if (null != mAdapter) mAdapter.notifyItemChanged(pos);
            if (null != listener) listener.onGuideStep("2");
        }
    }

    /**
     * Step 0 is scheduled at 500 ms, ahead of the sign popup at 800 ms. If step 0 sets dialogState
     * to 5 or starts a guide, the popup check returns without showing anything.
     */
    public void enableGuide() {
        guideEnabled = true;

        //尝试弹签到框
        ThreadUtils.runDelayed(new UiTask() {
            @Override
            public void run() {
                showSignPopIfNeeded();
            }
        }, 800);

        ThreadUtils.runDelayed(new UiTask() {
            @Override
            public void run() {
                showGuide0();
            }
        }, 500);

    }

    /**
     * Each showGuide step checks this flag when its delayed task runs, so turning it off stops the
     * chain at its next step.
     */
    public void disableGuide() {
        guideEnabled = false;
    }

    //3
    public void showGuide3() {
        LogUtils.d(TAG, "---showGuide3()---抽红包");
        // This step checks the skip flag but not the old-user flag or dialogState, so
        // onGuideRequest can reach it for old users.
        if (isActivityGone() || !guideEnabled) return;
        boolean isSkipTaskGuide = Hawk.get("KEY_WIFI_GUIDE_SKIP", false);
        if (isSkipTaskGuide) return;
        String toolList = AppConfigHolder.appConfig.getUser_guid_switch();
        if (TextUtils.isEmpty(toolList)) return;
        boolean hasShowGuide3 = Hawk.get("KEY_WIFI_GUIDE_3", false);
        if (!hasShowGuide3) HomeActivity.dialogState = 5;
        //后台控制抽红包是否出现,0则都不出现
        String[] tempToolList = toolList.split("_");
        if (tempToolList.length == 0) return;

        boolean canShowChouhongbao = false;
        for (String toolType : tempToolList) {
            if (toolType.equals("3")) {
                canShowChouhongbao = true;
                break;
            }
        }
        // When step 3 is not allowed or was already shown, the chain ends by posting
        // ShowGuideEvent after 200 ms.
        if (!canShowChouhongbao || Hawk.get("KEY_WIFI_GUIDE_3", false)) {
            ThreadUtils.runDelayed(new UiTask() {
                @Override
                public void run() {
                    postShowGuide();
                }
            }, 200);
            return;
        }

        if (null == rvHome) return;
        HomeImageTask imageTask = null;
        int pos = 0;
        if (null != mItems && !mItems.isEmpty()) {
            for (int i = 0; i < mItems.size(); i++) {
                Object obj = mItems.get(i);
                if (obj instanceof HomeImageTask) {
                    imageTask = (HomeImageTask) obj;
                    pos = i;
                    break;
                }
            }
        }

        // If there is no image task row, nothing is marked, nothing is scrolled and no event is
        // posted.
        if (null != imageTask) {
            List<HomeImageTask.DataBean.ListBean> list = imageTask.getData().getList();
            boolean isFindId = false;

            for (HomeImageTask.DataBean.ListBean item : list) {
                if (!TaskUrlUtils.isTaskUrl(item.getUrl())) continue;
                String id = TaskUrlUtils.getTaskName(item.getUrl());
                if ("chouhongbao".equals(id)) {
                    item.setShowGuide(true);
                    isFindId = true;
                    break;
                }
            }
            if (!isFindId) {//找不到抽红包入口则直接发出引导事件
                ThreadUtils.runDelayed(new UiTask() {
                    @Override
                    public void run() {
                        postShowGuide();
                    }
                }, 200);
                return;
            }

            //判断当前Item是否是Item中的最后一个
            int size = mItems.size();
            if (size > pos + 1) {//不是最后一个则移向下一个
                rvHome.scrollToPosition(pos + 1);
            } else {
                rvHome.scrollToPosition(pos);
            }

            if (null != mAdapter) mAdapter.notifyItemChanged(pos);
            if (null != listener) listener.onGuideStep("3");
        }

    }

    /**
     * Used as the end of the guide chain and as the click action of image task rows.
     */
    private void postShowGuide() {
        EventBus.getDefault().post(new ShowGuideEvent());
    }

    /**
     * Runs on the main thread, so it can write the header fields and redraw row 0 while the
     * countdown and loader use the same list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlowNetEvent(FlowNetEvent event) {
        LogUtils.e(TAG, "onFlowNetEvent");
        // Nothing changes until a load has placed a header with data at index 0.
        if (event == null || mItems == null || mItems.isEmpty()) {
            return;
        }
        Object obj = mItems.get(0);
        if (!(obj instanceof HomeMainUserInfo)) {
            return;
        }
        HomeMainUserDataBean srcData = ((HomeMainUserInfo) obj).getData();
        if (srcData == null) {
            return;
        }
        srcData.setFlowNetCount(event.getFlowNetCount());
        srcData.setFlowRewardGoldCount(event.getFlowRewardGoldCount());
        srcData.setAddGold(event.getAddGold());
        srcData.setFull(event.isFull());
        if (mAdapter != null) {
            LogUtils.e(TAG, "onFlowNetEvent notifyItemChanged 0");
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * The gold value comes from stored storage under KEY_USER_GOLD, with "0" as the default, and
     * is parsed by GoldUtils before row 0 is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        if (event == null || mItems == null || mItems.isEmpty()) {
            return;
        }
        Object obj = mItems.get(0);
        if (!(obj instanceof HomeMainUserInfo)) {
            return;
        }
        HomeMainUserDataBean srcData = ((HomeMainUserInfo) obj).getData();
        if (srcData == null) {
            return;
        }

        srcData.setGold(GoldUtils.parseGold(Hawk.get("KEY_USER_GOLD", "0")));
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Only guideShowing is cleared here; dialogState is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideFinish(GuideFinishEvent event) {
        if (event != null) {
            guideShowing = false;
        }
    }

    /**
     * The spinner is stopped by onDataLoaded or onDataFailed, both of which call
     * setRefreshing(false).
     */
    @Override
    public void onRefresh() {
        if (listener == null) {
            return;
        }
        listener.loadData(1);
    }

    /**
     * Row 0 is redrawn because the header object stored here is the one placed at index 0 by
     * onDataLoaded.
     */
    public void onHeaderTasksLoaded(List<MainHeaderTaskBean> list) {
        if (list != null && mHomeMainUserInfo != null) {
            mHomeMainUserInfo.setTaskBeanList(list);
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * A positive flow amount gives type 1 and zero or less gives type 3; for example, 0.5 becomes
     * type 1 and 0.0 becomes type 3.
     */
    public void onFlowQueryResult(FlowExchangeBean data) {
        if (callback != null) {
            if (data.getFlow() > 0.0) {
                data.setType(1);
            } else {
                data.setType(3);
            }
            callback.submitFlowExchange(data);
        }
    }
}
