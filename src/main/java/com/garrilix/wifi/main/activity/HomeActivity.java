/*
 * Hosts the app's main tabbed screen: a ViewPager with a tab indicator, plus reward dialogs, an
 * onboarding guide, update checks and notification-bar shortcuts layered on top. onCreate wires
 * the pager and indicator, routes the launch intent, registers for EventBus events, binds the
 * polling service and schedules delayed work such as the update check and video preloading. Most
 * follow-up work arrives later as EventBus events or delayed UI tasks, and each one rechecks
 * isFinishing and isDestroyed before touching views. The static dialogState is shared across these
 * flows so that an update check on resume does not run while a reward dialog or the guide holds
 * it. onDestroy undoes the registration, service binding and video setup.
 */
package com.garrilix.wifi.main.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.binioter.guideview.GuideBuilder;
import com.binioter.guideview.Guide;
import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.AppConfigBean;
import com.garrilix.wifi.bean.AppUpdateEvent;
import com.garrilix.wifi.bean.DpRewardEvent;
import com.garrilix.wifi.bean.ExitAppEvent;
import com.garrilix.wifi.bean.FloatOpenPerEvent;
import com.garrilix.wifi.bean.FlowNetEvent;
import com.garrilix.wifi.bean.GuideFinishEvent;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.bean.LogoutEvent;
import com.garrilix.wifi.bean.NewUserRedPacketEvent;
import com.garrilix.wifi.bean.PowerGoldEvent;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.bean.ShowGuideEvent;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.main.view.tab.AlphaTabsIndicator;
import com.garrilix.wifi.update.AppUpdatePresenter;
import com.garrilix.wifi.utils.AppInitializer;
import com.garrilix.wifi.utils.DeviceUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.LoginUtils;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.utils.PermissionUtils;
import com.garrilix.wifi.utils.PrefUtils;
import com.garrilix.wifi.utils.RomUtils;
import com.garrilix.wifi.utils.StatisticsUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.v.sample.CengNetActivity;
import com.garrilix.wifi.v.sample.SpeedActivity;
import com.garrilix.wifi.vfun.activity.PhoneBoostActivity;
import com.garrilix.wifi.vfun.utils.Config;
import com.garrilix.wifi.view.FloatOpenPreView;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfigHolder;
import unnamed.ChannelHelper;
import unnamed.ConfigPresenter;
import unnamed.DeviceView;
import unnamed.DoubleRedPacketDialog;
import unnamed.FloatGuideController;
import unnamed.GuideComponent;
import unnamed.HomePagerAdapter;
import unnamed.NewUserDialog;
import unnamed.NotificationHelper;
import unnamed.PermissionDialog;
import unnamed.RedPacketCallback;
import unnamed.RedPacketDoubleRequester;
import unnamed.RedPacketListener;
import unnamed.RedPacketPresenter;
import unnamed.TaskPresenter;
import unnamed.ThreadUtils;
import unnamed.UiTask;
import unnamed.VideoManager;
import unnamed.VideoPreloader;
import unnamed.VideoPresenter;
import unnamed.WebDialogManager;

public class HomeActivity extends BaseActivity implements DeviceView,
        ViewPager.OnPageChangeListener {

    /**
     * Values compared against the "JumpPage" intent extra in handleIntent, where each selects a
     * screen to open and a notification type to show.
     */
    public static String JUMP_SPEED_UP = "toSJJS";
    public static String JUMP_WIFI_COOL = "toSJJW";
    public static String JUMP_SPEED = "toWLCS";
    public static String JUMP_NET_CHECK = "toFCW";
    public static String JUMP_FLOW_TAB = "toLLTab";
    public static String JUMP_HOME = "toHome";
    public static boolean updateEnabled = true;
    public static boolean showVideoTab = false;//是否展示短视频tab
    /**
     * Static, so it outlives this activity instance and is shared with any other code reading it;
     * onResume only reruns the update check while it is 0.
     */
    public static int dialogState = 0;//弹窗状态 0 默认、1 奖励弹窗、5 引导页
    /**
     * 引导界面是否正在展示 true 展示中
     */
    public static boolean guideShowing = false;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast, because the current time is far more than 2000 ms past zero.
     */
    private long lastBackPressTime = 0;
    private ServiceConnection pollingConnection;
    /**
     * Set by the service connection once the bind completes and cleared on disconnect, so it is
     * null until onServiceConnected runs.
     */
    private PollingService pollingService;
    private FloatOpenPreView floatPreView;
    /**
     * Created only when permission 8 is missing, so it stays null otherwise and the page and
     * reward handlers that use it do nothing.
     */
    private FloatGuideController floatGuide;
    private PermissionDialog permissionDialog;
    private AlphaTabsIndicator tabsIndicator;
    private AppUpdatePresenter appUpdatePresenter;
    private RedPacketPresenter redPacketPresenter;
    private TaskPresenter taskPresenter;
    private NewUserDialog newUserDialog;
    private DoubleRedPacketDialog doubleRedPacketDialog;
    private HomePagerAdapter pagerAdapter;
    /**
     * Holds the did from the last onSuccess callback; the double red packet request sends it, so
     * it stays empty if that request runs before onSuccess.
     */
    private String userId = "";
    /**
     * Set in onStop so that onResume only reruns the update check after the activity has been in
     * the background at least once.
     */
    private boolean wasStopped;
    private String TAG = "JLHomeActivity";


    /**
     * Seeds the first-time reward values in Hawk and shows the new-user dialog. It reads
     * AppConfigHolder.appConfig without a null check, so the config must already be loaded, and it
     * returns early when there is no user data or the user is not marked new.
     */
    private void applyNewUserReward() {
        if (AppConfigHolder.appConfig.getUserData() == null || AppConfigHolder.appConfig.getUserData().getIsNew() == 0) {
            return;
        }

        AppConfigBean.UserDataBean userData = AppConfigHolder.appConfig.getUserData();
        Hawk.put("KEY_FLOW_REWARD_GOLD", userData.getFlow_first_gold());
        // The flow counter is stored as a long (0L), so anything reading this key must read it
        // back as a Long.
        Hawk.put("KEY_FLOW_COUNT", 0L);
        Hawk.put("KEY_POWER_REWARD_GOLD", userData.getRecharge_first_gold());


        showNewUserDialog();
    }

    /**
     * The notification type passed in picks the content NotificationHelper shows; the whole method
     * is skipped once KEY_SHOW_NOTIFICATION_BAR is set to false, and it defaults to true.
     */
    private void showNotificationBar(int type) {
        if (Hawk.get("KEY_SHOW_NOTIFICATION_BAR", true)) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            final NotificationHelper mHelper = NotificationHelper.getInstance();
            // Android 7.0 and later use showNotification; older releases use the compat variant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //8.0+ 加载该方法
                    ChannelHelper.createChannel(this);
                }
                mHelper.showNotification(this, notificationManager, type);
            } else {
                mHelper.showNotificationCompat(this, notificationManager, type);
            }
        }
    }

    /**
     * Puts the flow window type back to 3; this runs when the float view is set up and whenever a
     * page other than position 2 is selected.
     */
    private void resetFlowWindowType() {
        Hawk.put("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 3);
    }

    /**
     * Reuses one AppUpdatePresenter for the whole activity, so repeated checks from resume, events
     * and dialogs all go through the same instance.
     */
    private void initUpdateApp(String source) {
        LogUtils.d("AppUpdatePresenter", "initUpdateApp ");
        if (appUpdatePresenter == null) {
            appUpdatePresenter = new AppUpdatePresenter(this);
        }
        appUpdatePresenter.checkUpdate(source);
    }

    /**
     * 获取通知栏跳转的页面
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            showNotificationBar(0);
            return;
        }
        // Example: an extra of JUMP_SPEED opens SpeedActivity and shows notification type 4, while
        // an unrecognised value selects tab 0 and shows type 0.
        String jumpPage = intent.getExtras().getString("JumpPage", JUMP_HOME);
        if (JUMP_HOME.equals(jumpPage)) {
            showNotificationBar(1);
            // Called directly rather than posted, so it needs tabsIndicator and its ViewPager to
            // be ready, which is why onCreate calls handleIntent only after the indicator is
            // bound.
            onHomeViewPageEvent(new HomeViewPageEvent(0));
        } else if (JUMP_SPEED_UP.equals(jumpPage)) {
            PhoneBoostActivity.start(this, Config.FUNCTION.PHONE_BOOST);
            showNotificationBar(2);
        } else if (JUMP_WIFI_COOL.equals(jumpPage)) {
            PhoneBoostActivity.start(this, Config.FUNCTION.CPU_COOLER);
            showNotificationBar(3);
        } else if (JUMP_SPEED.equals(jumpPage)) {
            startActivity(new Intent(this, SpeedActivity.class));
            showNotificationBar(4);
        } else if (JUMP_NET_CHECK.equals(jumpPage)) {
            startActivity(new Intent(this, CengNetActivity.class));
            // The net check target opens its screen but reuses notification type 0 instead of a
            // type of its own.
            showNotificationBar(0);
        } else {
            showNotificationBar(0);
            onHomeViewPageEvent(new HomeViewPageEvent(0));
        }
    }

    /**
     * 展示翻倍红包窗口
     */
    private void showDoubleRedPacket() {

        ThreadUtils.postDelayed(new UiTask() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;

                AppConfigBean appConfigBean = AppConfigHolder.appConfig;
                if (appConfigBean == null || appConfigBean.getNuser_double_red_packet() == 0 || appConfigBean.getUserData() == null) {
                    return;
                }

                String money = appConfigBean.getUserData().getMoney();
                if (TextUtils.isEmpty(money)) {
                    // An empty or null amount becomes "" so the dialog always gets a non-null
                    // string.
                    money = "";
                }

                if (LoginUtils.isLoggedIn()) {
                    // Marks a reward dialog as open, which keeps onResume from starting an update
                    // check until the listener below sets the state back to 0.
                    dialogState = 1;
                    if (doubleRedPacketDialog == null) {
                        doubleRedPacketDialog = DoubleRedPacketDialog.newInstance();
                        // One dialog instance is created lazily and reused for later calls; the
                        // listener is attached after showDialog each time, so it replaces any
                        // earlier one.
                        doubleRedPacketDialog.showDialog(getSupportFragmentManager(), "DoubleRedPacket", money);
                    } else {
                        doubleRedPacketDialog.showDialog(getSupportFragmentManager(), "DoubleRedPacket", money);
                    }

                    doubleRedPacketDialog.setListener(new RedPacketListener() {
                        @Override
                        public void onReceived(int isDouble, String money) {
                            dialogState = 0;
                            // After the reward is taken, the update check that the open dialog
                            // held back runs, and a home refresh is posted 200 ms later.
                            initUpdateApp("");
                            ThreadUtils.postDelayed(new UiTask() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
                                }
                            }, 200);
                        }
                    });
                }
            }
        }, 200);
    }


    private void dismissFloatPreView() {
        if (floatPreView != null) {
            floatPreView.dismiss();
        }
    }

    /**
     * Returns false at the first PERMISSION_DENIED entry and true otherwise, which includes an
     * empty array. Example: [PERMISSION_GRANTED, PERMISSION_DENIED] returns false.
     */
    private boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    private void initFloatPreView() {
        floatPreView = findViewById(R.id.floatOpenPreView);
        // INVISIBLE rather than GONE keeps the view's layout space while hiding it.
        floatPreView.setVisibility(View.INVISIBLE);
        resetFlowWindowType();
    }

    /**
     * Shows a one-time highlight over the fifth tab when the config switch lists "4". It is
     * skipped while a guide is already showing, once the user has skipped it, or when the switch
     * string is empty.
     */
    private void showGuide() {

        if (guideShowing || isDestroyed() || isFinishing()) {
            return;
        }
        //用户主动跳过则不再展示
        if (Hawk.get("KEY_WIFI_GUIDE_SKIP", false)) {
            return;
        }

        String user_guid_switch = AppConfigHolder.appConfig.getUser_guid_switch();
        if (TextUtils.isEmpty(user_guid_switch)) {
            return;
        }

        // The home tab's guide chain ends here. Its hold on dialogState is released, and only the
        // fifth-tab guide below sets it again until its dismiss.
        if (dialogState == 5) {
            dialogState = 0;
        }

        // Example: "1_4" splits into ["1", "4"] and enables the fifth-tab guide, while "_" splits
        // into an empty array because trailing empty strings are dropped, and the method returns.
        String split[] = user_guid_switch.split("_");
        if (split.length == 0) {
            return;
        }
        boolean containFourTab = false;
        for (String i : split) {
            if (i.equals("4")) {
                containFourTab = true;
                break;
            }
        }

        // KEY_WIFI_GUIDE_5 is written right after show, so the guide appears at most once even if
        // it is dismissed without a skip.
        if (containFourTab && !Hawk.get("KEY_WIFI_GUIDE_5", false)) {
            if (tabsIndicator != null) {
                // Index 4 is the fifth tab view, so the guide needs more than four children in the
                // indicator; with four or fewer nothing happens and dialogState is left as it was.
                if (tabsIndicator.getChildCount() > 4) {
                    dialogState = 5;
                    View targetView = tabsIndicator.getChildAt(4);
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(targetView);
                    builder.setAlpha(220);
                    builder.setHighTargetPadding(0);
                    builder.setAutoDismiss(true);
                    builder.setHighTargetGraphStyle(1);
                    builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                        @Override
                        public void onShown() {
                            guideShowing = true;
                        }

                        @Override
                        public void onDismiss() {
                            // On dismiss the shared state is released, later guides are suppressed
                            // through the skip flag, the pager moves to HOME_ME_PAGE, and
                            // GuideFinishEvent is posted 200 ms later.
                            guideShowing = false;
                            dialogState = 0;
                            Hawk.put("KEY_WIFI_GUIDE_SKIP", true);
                            onHomeViewPageEvent(new HomeViewPageEvent(HomeViewPageEvent.HOME_ME_PAGE));
                            ThreadUtils.postDelayed(new UiTask() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new GuideFinishEvent());
                                }
                            }, 200);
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
                    Guide controller = builder.createGuide();
                    // Asks the guide library to check the target's position in the window before
                    // drawing the highlight.
                    controller.setShouldCheckLocInWindow(true);
                    controller.show(this);
                    Hawk.put("KEY_WIFI_GUIDE_5", true);
                    if (taskPresenter == null) {
                        taskPresenter = new TaskPresenter();
                    }
                    // Reports the guide display with the stored "sid" and the tag "4"; the
                    // TaskPresenter is created once and reused.
                    taskPresenter.report(PrefUtils.getString("sid", this), "4");
                }
            }
        }
    }

    /**
     * App status 2 shows the stop URL in a web dialog, unless one is already visible. Status 3
     * opens the URL in a full web activity and finishes this one, even when the URL is empty. Any
     * other status does nothing.
     */
    private void handleAppStatus() {
        if (AppConfigHolder.appConfig.getApp_status() == 2) {
            String app_stop_url = AppConfigHolder.appConfig.getApp_stop_url();
            if (!TextUtils.isEmpty(app_stop_url)) {
                WebDialogManager mManager = WebDialogManager.getInstance();
                if (!mManager.isShowing()) {
                    mManager.show(getSupportFragmentManager(), TAG, app_stop_url);
                }
            }
        } else if (AppConfigHolder.appConfig.getApp_status() == 3) {
            String app_stop_url = AppConfigHolder.appConfig.getApp_stop_url();
            if (!TextUtils.isEmpty(app_stop_url)) {
                Intent intent = new Intent(this, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", app_stop_url);
                bundle.putString("Title", "");
                bundle.putString("Task", "H5");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // finish() does not stop onCreate, so the rest of setup still runs for this instance
            // before it is torn down.
            finish();
        }
    }

    /**
     * The connection object is created once and reused. BIND_AUTO_CREATE starts the service if
     * needed, and onDestroy both unbinds and stops it.
     */
    private void bindPollingService() {
        Intent pollingService = new Intent(this, PollingService.class);
        if (pollingConnection == null) {
            pollingConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The cast relies on PollingService returning a PollingBinder from its bind;
                    // any other binder type would throw ClassCastException here.
                    PollingService.PollingBinder pollingBinder = (PollingService.PollingBinder) service;
                    HomeActivity.this.pollingService = pollingBinder.getService();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    HomeActivity.this.pollingService = null;
                }
            };
        }
        bindService(pollingService, pollingConnection, BIND_AUTO_CREATE);
    }


    /**
     * Starts the first update check 2000 ms after onCreate with an empty source.
     */
    private void delayUpdateApp() {
        ThreadUtils.postDelayed(new UiTask() {
            @Override
            public void run() {
                LogUtils.i(TAG, "postUIDelay updateApp");
                initUpdateApp("");
            }
        }, 2000);

    }


    private void initFloatGuide() {
        if (!PermissionUtils.hasPermission(8)) {
            floatGuide = FloatGuideController.create(this);
            // The listener is cleared and the guide starts hidden; onPageSelected shows it only on
            // position 2.
            floatGuide.setListener(null);
            floatGuide.hide();
        }
    }

    /**
     * Runs 500 ms later. It shows the new-user dialog only for a logged-in user and clears isNew
     * in the in-memory config, so applyNewUserReward will not show it again while that config
     * object lives.
     */
    private void showNewUserDialog() {
        ThreadUtils.postDelayed(new UiTask() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed() || AppConfigHolder.appConfig.getUserData() == null) {
                    return;
                }

                String money = AppConfigHolder.appConfig.getUserData().getMoney();
                if (TextUtils.isEmpty(money)) {
                    money = "";
                }
                if (LoginUtils.isLoggedIn()) {
                    dialogState = 1;
                    if (newUserDialog == null) {
                        newUserDialog = NewUserDialog.newInstance();
                        newUserDialog.showDialog(getSupportFragmentManager(), "NewUserDialog", money);
                    } else {
                        newUserDialog.showDialog(getSupportFragmentManager(), "NewUserDialog", money);
                    }

                    if (AppConfigHolder.appConfig.getUserData() != null) {
                        AppConfigHolder.appConfig.getUserData().setIsNew(0);
                    }
                    newUserDialog.setListener(new RedPacketListener() {
                        @Override
                        public void onReceived(int isDouble, String money) {
                            dialogState = 0;
                            // When the double red packet switch is on, this listener skips the
                            // update check and refresh and leaves them to the double red packet
                            // dialog's listener.
                            if (AppConfigHolder.appConfig.getNuser_double_red_packet() == 0) {
                                initUpdateApp("");
                                ThreadUtils.postDelayed(new UiTask() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
                                    }
                                }, 200);
                            }
                        }
                    });
                }
            }
        }, 500);
    }

    /**
     * 展示权限弹窗
     */
    private void showPermissionDialog() {
        // The dialog is created once; a later call shows it again only when it is not already
        // visible, so showing the same fragment twice is avoided.
        if (LoginUtils.canShowPermissionDialog()) {
            if (permissionDialog == null) {
                permissionDialog = PermissionDialog.newInstance();
                permissionDialog.show(getSupportFragmentManager(), TAG);
            } else {
                if (!permissionDialog.isShowing()) {//如果当前没有展示，就显示
                    permissionDialog.show(getSupportFragmentManager(), TAG);
                }
            }

        }
    }


    @Override
    public void onSuccess(int gold, String did) {
        userId = did;
        LogUtils.i(TAG, "did = " + did + " gold = " + gold);
        showDoubleRedPacket();
    }

    @Override
    public void onError(String errMsg) {
        LogUtils.i(TAG, "errMsg = " + errMsg);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {  //非默认值
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 10019 returns, the guide check runs 200 ms later.
        if (requestCode == 10019) {
            ThreadUtils.postDelayed(new UiTask() {
                @Override
                public void run() {
                    showGuide();
                }
            }, 200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppUpdateEvent(AppUpdateEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event == null) return;
        // An update event schedules a check 2000 ms later with source "3"; the delay is
        // independent of dialogState.
        if (event.isUpdate()) {
            LogUtils.i(TAG, "onAppUpdateEvent mUpdatePresenter");
            ThreadUtils.postDelayed(new UiTask() {
                @Override
                public void run() {
                    initUpdateApp("3");
                }
            }, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms, and only when the remind dialog is switched off
        // and the network is enabled; otherwise back shows the permission dialog and never exits.
        // Example: presses at 10000 and 11500 ms exit, while a second press at 12500 shows the
        // toast again.
        if (Hawk.get("KEY_NO_SHOW_REMIND_DIALOG", false) && NetworkUtils.isEnabled()) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(R.string.biz_exit_app);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        } else {
            showPermissionDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标志Activity已经创建
        created = true;
        // Replaces the main thread's StrictMode thread policy with one built only with
        // permitNetwork, so network calls on this thread are not flagged by that policy.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());

        //首先做参数的初始化
        AppInitializer.init(getApplication(), this);
        setContentView(R.layout.activity_home);
        ViewPager viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.guideView);
        //初始化时判断是否可以展示短视频tab
        showVideoTab = AppConfigHolder.appConfig.getVideoTab() == 0;
        //检测app状态
        handleAppStatus();
        // handleAppStatus runs before the pager is built, so with status 3 the activity is already
        // finishing while the rest of the setup continues.
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), false);
        viewPager.setAdapter(pagerAdapter);

        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(4);
        // Both the adapter and this activity listen for page changes; the activity's listener
        // drives the float guide in onPageSelected.
        viewPager.addOnPageChangeListener(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabsIndicator = findViewById(R.id.alpha_indicator);
        tabsIndicator.setShowTTTKJ(showVideoTab);
        tabsIndicator.setViewPager(viewPager);
        pagerAdapter.bindIndicator(tabsIndicator);
        // Must follow setViewPager, because the home branch moves the pager through
        // tabsIndicator.getViewPager().
        handleIntent();
        delayUpdateApp();
        //点击主页与通知栏进入APP统计
        StatisticsUtils.getInstance().onEvent(this, "count_into_home");
        // 註冊事件監聽
        EventBus.getDefault().register(this);
        applyNewUserReward();
        //视频预请求
        ThreadUtils.postDelayed(new UiTask() {
            @Override
            public void run() {
                Log.e(TAG, "VideoPresenter getInstance ... ");
                VideoPresenter.getInstance(HomeActivity.this);
                VideoPreloader.getInstance(HomeActivity.this);
                VideoManager.getInstance(HomeActivity.this);
            }
        }, 600);

        Log.e(TAG, "VideoPresenter Activity onCreate ");
        initFloatPreView();
        initFloatGuide();
        bindPollingService();

        // Only load() is called, and the presenter is not kept in a field.
        ConfigPresenter configPresenter = new ConfigPresenter();
        configPresenter.load();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: the float views go first, then the EventBus registration, the
        // service binding and the service itself, and then the video objects.
        super.onDestroy();
        dismissFloatPreView();
        if (floatGuide != null) {
            floatGuide.destroy();
        }
        // 移除事件監聽
        EventBus.getDefault().unregister(this);
        // pollingConnection is non-null only when bindPollingService has run, which onCreate
        // always does.
        if (pollingConnection != null) {
            unbindService(pollingConnection);
        }
        stopService(new Intent(this, PollingService.class));
        VideoPresenter.getInstance(this).release();
        VideoManager.getInstance(this).release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDpRewardEvent(DpRewardEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event == null || floatGuide == null) return;
        if (event.getType() == 2) {
            floatGuide.reset();
            ThreadUtils.postDelayed(new UiTask() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed() || (floatGuide == null)) {
                        return;
                    }
                    floatGuide.refresh();
                }
            }, 400);
        } else if (event.getType() == 1) {
            floatGuide.showReward(event.getAid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitAppEvent(ExitAppEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event == null) return;
        if (event.isExit()) {
            finish();
            LogUtils.d(TAG, "ExitAppEvent");
        } else {
            ThreadUtils.postDelayed(new UiTask() {
                @Override
                public void run() {
                    showPermissionDialog();
                }
            }, 300);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeViewPageEvent(HomeViewPageEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event == null) return;
        if (tabsIndicator != null && tabsIndicator.getViewPager() != null) {
            tabsIndicator.getViewPager().setCurrentItem(event.getPosition(), false);
            LogUtils.d(TAG, "onHomeViewPageEvent");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeOpenPerEvent(FloatOpenPerEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Any non-null logout event closes this screen.
        if (event == null) return;
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent inside handleIntent return the new extras,
        // not the ones the activity was created with.
        setIntent(intent);
        handleIntent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserRedPacketEvent(NewUserRedPacketEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event == null) return;
        String sid = PrefUtils.getString("sid", HomeActivity.this);
        if (event.isDouble()) {
            new RedPacketDoubleRequester(new RedPacketCallback() {
                @Override
                public void onSuccess(Object obj, int type) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // A successful double refreshes the home page 200 ms later; a failure is only
                    // logged.
                    ThreadUtils.postDelayed(new UiTask() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
                        }
                    }, 200);
                    LogUtils.i(TAG, "新人红包翻倍成功 ");
                }

                @Override
                public void onFailure(String errMsg, int state) {
                    LogUtils.i(TAG, "新人红包翻倍失败 errMsg " + errMsg + " status = " + state);
                }
            }).request(sid, userId, "");
        } else {
            if (redPacketPresenter == null) {
                redPacketPresenter = new RedPacketPresenter(this);
            }
            redPacketPresenter.request(sid);
        }

        if (newUserDialog != null && newUserDialog.isShowing()) {
            // dismissAllowingStateLoss lets the dismiss go through even if the activity state has
            // already been saved.
            newUserDialog.dismissAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeGoldEvent(PowerGoldEvent event) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "VideoPresenter Activity onResume ");
        // Reruns the update check on return from the background only when the presenter exists and
        // reports resumed, the activity was stopped earlier and no reward or guide flow holds
        // dialogState.
        if (appUpdatePresenter != null && appUpdatePresenter.resumed && wasStopped && (dialogState == 0)) {
            LogUtils.i(TAG, "onResume mUpdatePresenter");
            initUpdateApp("");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGuideEvent(ShowGuideEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event == null) return;
        showGuide();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
        LogUtils.i(TAG, "onStop mUpdatePresenter");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (floatGuide != null && (AppConfigHolder.appConfig.getVideoTab() == 0)) {
            if (position == 2) {
                // The event flag is true only on Android 6.0 or later, on a device that is not a
                // special device on ROM 8.1.0, and while NetworkUtils.isGranted is false.
                onHomeOpenPerEvent(new FloatOpenPerEvent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(DeviceUtils.isSpecialDevice() && "8.1.0".equals(RomUtils.getVersionName())) && !NetworkUtils.isGranted(HomeActivity.this)));
            } else {
                onHomeOpenPerEvent(new FloatOpenPerEvent(false));
                resetFlowWindowType();
            }
            if (position == 2) {
                floatGuide.show(HomeActivity.this);
            } else {
                floatGuide.hide();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 100 is passed to the permission dialog when one exists. Code 1000 reruns the update
        // check when every result is granted, and also when the results array is empty.
        if (requestCode == 100) {
            if (permissionDialog != null) {
                permissionDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        if (requestCode == 1000 && allGranted(grantResults)) {
            if (appUpdatePresenter != null) {
                appUpdatePresenter.checkUpdate("");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlowNetEvent(FlowNetEvent event) {

    }


}
