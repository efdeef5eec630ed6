/*
 * Sets up the process-wide state for the app and tracks when it moves between foreground and
 * background. onCreate initialises Hawk storage and config, registers the activity lifecycle
 * callbacks, sets the WebView data directory for secondary processes and works out whether this is
 * the main process. Once the stored "KEY_SHOW_GUIDE" flag is false, startInit also loads OAID, the
 * channel and Umeng analytics, and later X5 and the crash screen. Static fields hold state that
 * other classes read, such as the channel, OAID, start counts and whether HomeActivity is resumed.
 */
package com.garrilix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.bumptech.glide.Glide;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.WelcomeActivity;
import com.garrilix.wifi.utils.PermissionUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.PrefUtils;
import com.garrilix.wifi.utils.ChannelHelper;
import com.garrilix.wifi.vfun.utils.AppConfig;
import com.garrilix.wifi.web.X5Helper;
import com.meituan.android.walle.ChannelInfo;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.ThreadUtils;
import unnamed.UiTask;
import unnamed.OaidHelper;
import unnamed.UmengHelper;

public class AppApplication extends Application {

    /**
     * Filled by loadChannel during startInit; it stays null until startInit has run.
     */
    public static String channel; //渠道包
    public static boolean firstLaunch = true;
    public static boolean umengInited;
    public static boolean needRestart;
    public static boolean guideShown;
    public static Context appContext;
    public static boolean isDebug;

    private static AppApplication instance;

    private static String sessionId;
    private boolean isMainProcess = false;
    public static boolean resumedHome;
    public static int activityStartCount;
    private static long lastStartTime;
    private static long lastBackgroundTime;
    public static int appStartTimes;
    public static String extraId;
    /**
     * Replaced asynchronously by oaidListener; it holds "" until an id arrives and whenever the
     * reported id is empty.
     */
    public static String oaid = "";
    private OaidHelper.IdsListener oaidListener = new OaidHelper.IdsListener() {
        @Override
        public void onIdsAvailable(@NonNull String s) {
            Log.e("OnIdsAvalid OAID : ", s);
            if (!TextUtils.isEmpty(s)) {
                oaid = s;
            } else {
                oaid = "";
            }
        }
    };
    /**
     * A one-shot flag: shouldShowSplash clears it after it suppresses one splash.
     */
    public static boolean skipNextSplash;
    /**
     * Counts activities that are started but not yet stopped. A value of 1 after an increment
     * means the app just came to the foreground, and 0 after a decrement means it went to the
     * background.
     */
    public static int pendingCount;
    public static boolean bugReportInited;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        // Pins fontScale to 1, so the system font-size setting does not scale this app's text. The
        // configuration is only pushed back when it actually differs.
        if (configuration.fontScale != 1) { //非默认值
            configuration.fontScale = 1; //设置成默认值
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * The order matters: the channel must be loaded before initUmeng logs it. X5 and crash
     * reporting are posted to run 3000 ms later, and only in the main process.
     */
    public void startInit() {
        initOaid();
        loadChannel();
        initUmeng();
        ThreadUtils.postDelayed(new UiTask() {
            @Override
            public void run() {
                if (isMainProcess) {
                    initX5();
                    initBugReport();
                }
            }
        }, 3000L);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        Hawk.init(appContext).build();
        AppConfig.init(this);
        registerActivityCallbacks();
        // Both of these need the process identity. initProcessInfo must run before startInit,
        // because the delayed task reads isMainProcess.
        initWebViewSuffix();
        initProcessInfo();
        isDebug = false;
        // Deferred initialisation only happens once the guide flag is stored as false. A missing
        // key counts as true, so nothing more starts on the first run.
        if (!Hawk.get("KEY_SHOW_GUIDE", true)) {
            startInit();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d("JLAppApplication", "onTrimMemory level = " + level);
        // When the UI is hidden the whole Glide memory cache is cleared. Every level, including
        // this one, is still passed to Glide's own trim logic.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    private void registerActivityCallbacks() {
        long time = System.currentTimeMillis();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.d("JLAppApplication", "onActivityStarted  ");
                ++activityStartCount;
                // A count of 1 marks a return from the background. When a splash is due,
                // WelcomeActivity is launched and the activity that just started is finished.
                if (activityStartCount == 1) {
                    lastStartTime = System.currentTimeMillis();
                    if (shouldShowSplash()) {
                        activity.startActivity(new Intent(activity, WelcomeActivity.class));
                        activity.finish();
                    }
                    LogUtils.d("JLAppApplication", " 从后台到前台  ");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof HomeActivity) {
                    resumedHome = true;
                }
                LogUtils.d("JLAppApplication", "onActivityResumed activity = " + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                --activityStartCount;
                // A count of 0 means no activity is visible. That moment is recorded so the next
                // foreground start can measure how long the app was away.
                if (activityStartCount == 0) {
                    lastBackgroundTime = System.currentTimeMillis();
                    LogUtils.d("JLAppApplication", " 前台回到了后台 ");
                }
                if (activity instanceof HomeActivity) {
                    resumedHome = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        Log.e("JLAppApplication", "registerActivity init spend =" + (System.currentTimeMillis() - time));
    }

    /**
     * Decides whether to show the splash from the gap between the last background time and this
     * start. For example, backgrounded at 100000 ms and restarted at 115000 ms gives 15000 >
     * 10000, so the splash shows and a start is counted.
     */
    private boolean shouldShowSplash() {
        long time = lastStartTime - lastBackgroundTime;
        // A background time of 0 means the app has not been backgrounded since the process began.
        // That case counts as a start but never shows the splash.
        if (lastBackgroundTime == 0) {
            time = 0;
            recordAppStart();
        }
        //是否跳过本次的启动页
        if (skipNextSplash) {
            skipNextSplash = false;
            time = 0;
        }
        // Overwritten here so that a repeat check before the next onActivityStopped measures a gap
        // of 0.
        lastBackgroundTime = lastStartTime;
        //如果时间大于10S 重新计数
        if (time > 10 * 1000) {
            recordAppStart();
        }
        Log.e("JLAppApplication", "showSplash time = " + time);
        return time > 10 * 1000;
    }

    /**
     * Keeps a per-day start counter in Hawk. The stored count is reset to 0 when
     * PermissionUtils.isSameDay(9) reports false, then it is incremented and saved together with
     * today's date.
     */
    private void recordAppStart() {
        if (!PermissionUtils.isSameDay(9)) {
            Hawk.put("KEY_APP_START_TIMES", 0);
        }
        appStartTimes = Hawk.get("KEY_APP_START_TIMES", 0);
        ++appStartTimes;
        Hawk.put("KEY_APP_START_TIMES", appStartTimes);
        Hawk.put("KEY_APP_START_TIMES_DATE", PermissionUtils.getToday());
        Log.e("JLAppApplication", "appStartTimes = " + appStartTimes);
    }

    private void initProcessInfo() {
        long time = System.currentTimeMillis();
        try {
            isMainProcess = false;
            ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = getPackageName();
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                // Child processes such as "pkg:remote" pass the prefix test but fail the exact
                // match. Only the process whose name equals the package name counts as main. Any
                // exception leaves isMainProcess false.
                if (appProcess.pid == pid && appProcess.processName.startsWith(mainProcessName)) {
                    if (mainProcessName.equals(appProcess.processName)) {
                        isMainProcess = true;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("JLAppApplication", "initProcessInfo init spend =" + (System.currentTimeMillis() - time));
    }

    /**
     * The value is cached after the first non-empty read from preferences. While the stored "sid"
     * is empty, every call reads preferences again.
     */
    public static String getSid() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = PrefUtils.getString("sid", appContext);
        }
        return sessionId;
    }

    private void initOaid() {
        //oaid
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only requested on Android P and later. The result arrives through oaidListener, so
            // oaid may still be "" right after this call.
            new OaidHelper(oaidListener).getDeviceIds(getApplicationContext());
        }
    }

    /**
     * From Android P onward, WebView data directories cannot be shared between processes. Each
     * non-main process therefore gets its own suffix based on its process name.
     */
    private void initWebViewSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            String packageName = getPackageName();
            if (!TextUtils.isEmpty(packageName) && !packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void initUmeng() {
        Log.e("JLAppApplication", "Umeng channel = " + channel + " " + "App id = 10006");
        UmengHelper.preInit(this);
        showGuideIfNeeded();
        //使用页面自动采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
    }

    private void showGuideIfNeeded() {
        // Full Umeng initialisation runs on a new background thread. It only runs when the guide
        // flag is false (a missing key counts as false here) and UmengHelper.shouldInit agrees.
        if (!Hawk.get("KEY_SHOW_GUIDE", false) && UmengHelper.shouldInit(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UmengHelper.init(getAppContext());
                }
            }).start();
        }
    }

    private void initX5() {
        long time = System.currentTimeMillis();
        X5Helper.init();
        Log.e("JLAppApplication", "initX5 init spend =" + (System.currentTimeMillis() - time));
    }

    /**
     * Reads the channel from the Walle info returned by ChannelHelper and falls back to "37" when
     * that info is null or its channel is empty.
     */
    private void loadChannel() {
        ChannelInfo walleChannelInfo = ChannelHelper.getInstance().getChannelInfo(appContext);
        if (walleChannelInfo != null && !TextUtils.isEmpty(walleChannelInfo.getChannel())) {
            channel = walleChannelInfo.getChannel();
        } else {
            channel = "37";
        }
    }

    /**
     * Get a name of process by PID.
     * @param context A context.
     * @return A name of process by PID.
     */
    public String getProcessName(Context context) {
        if(context == null) return null;
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if(manager == null) return null;
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private void initBugReport() {
        Log.i("bbz", "initBugReport isDebug = " + isDebug);
        // The crash screen is only configured when isDebug is true. It shows error details,
        // restarts into HomeActivity and ignores crashes that come within 2000 ms of each other.
        if (isDebug) {
            CaocConfig.Builder.create()
                    .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
                    .enabled(true)
                    .showErrorDetails(true)
                    .showRestartButton(true)
                    .logErrorOnRestart(true)
                    .trackActivities(true)
                    .minTimeBetweenCrashesMs(2000)
                    .errorDrawable(R.drawable.customactivityoncrash_error_image)
                    .restartActivity(HomeActivity.class)
                    .errorActivity(DefaultErrorActivity.class)
                    .eventListener(null)
                    .apply();
        }
    }

    /**
     * Set in onCreate, so this returns null before the application object has been created.
     */
    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isDebug() {
        Log.i("bbz", "isDebug = " + isDebug);
        return isDebug;
    }

    public static String getChannel(){
        return channel;
    }
}
