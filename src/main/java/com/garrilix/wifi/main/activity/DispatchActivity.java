package com.garrilix.wifi.main.activity;

import android.content.Context;
import android.content.Intent;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.utils.TaskUrlUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.vfun.activity.PhoneBoostActivity;
import com.garrilix.wifi.vfun.utils.Config;
import com.garrilix.wifi.web.X5WebViewActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * Routes a task by its name to its screen.
 */
public class DispatchActivity extends BaseActivity {

    /**
     * Asks the home page to show its sign pop.
     */
    public static class SignEvent {
    }

    /**
     * Task names of the tabs, by position.
     */
    private static final List<String> TABS = Arrays.asList("home", "video", "flow", "idionsPuzzle", "me");

    /**
     * A task link goes to dispatch, anything else to the web view.
     */
    public static void open(Context context, String url, String title) {
        if (TaskUrlUtils.isTaskUrl(url)) {
            dispatch(context, TaskUrlUtils.getTaskName(url), "");
            return;
        }
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("Title", title);
        context.startActivity(intent);
    }

    /**
     * The boost functions, the splash games, the sign pop and the tabs; an unknown name only
     * toasts. extra is not used.
     */
    public static void dispatch(Context context, String name, String extra) {
        switch (name) {
            case "sjjs":
                PhoneBoostActivity.start(context, Config.FUNCTION.PHONE_BOOST);
                return;
            case "sjjw":
                PhoneBoostActivity.start(context, Config.FUNCTION.CPU_COOLER);
                return;
            case "sjsd":
                PhoneBoostActivity.start(context, Config.FUNCTION.POWER_SAVING);
                return;
            case "flop":
                InnerSplashActivity.start(context, 1);
                return;
            case "index_guideLottery":
                InnerSplashActivity.start(context, 2);
                return;
            case "chouhongbao":
                InnerSplashActivity.start(context, 3);
                return;
            case "index_guideSign":
                EventBus.getDefault().post(new SignEvent());
                return;
            default:
                if (TABS.contains(name)) {
                    EventBus.getDefault().post(new HomeViewPageEvent(TABS.indexOf(name)));
                } else {
                    ToastUtils.show(R.string.task_unknown);
                }
        }
    }
}
