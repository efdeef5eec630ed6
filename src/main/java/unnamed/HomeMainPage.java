/*
 * Home tab fragment that owns a HomeNetSpeedView and serves as both of its listeners. loadData
 * fetches home/list, turns each row into the bean for its type, and hands the rows and header
 * tasks to the view. Gold, sign, flow exchange and tool taps come back from the view as callbacks;
 * most of these call the API, then either pass the answer to the view or reload the list. EventBus
 * events for refresh, network change and sign open arrive between onCreate and onDestroy. The
 * view's guide runs only while this page is both resumed and shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.ATMTaskInfo;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.FlowRewardBean;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;
import com.garrilix.wifi.bean.HomeToolImageTask;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.bean.ShowGuideEvent;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.main.receiver.NetReceiver;
import com.garrilix.wifi.utils.ApiClient;
import com.garrilix.wifi.utils.GoldUtils;
import com.garrilix.wifi.utils.PrefUtils;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.v.sample.CengNetActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tab 0: hosts HomeNetSpeedView, loads its list from the API and answers its callbacks (gold,
 * sign, flow exchange, guide steps, tool tap).
 */
public class HomeMainPage extends Fragment implements NetSpeedListener, NetSpeedCallback {

    /**
     * The "type" of each row of the API's home list, and its bean.
     */
    private static final List<String> ROW_TYPES = Arrays.asList("user", "tool", "image", "atm", "wifi", "video", "title", "task");
    /**
     * This array is indexed in step with ROW_TYPES: a row whose type is at index i parses into
     * ROW_BEANS[i], so the two must change together. For example, "atm" is index 3 and becomes
     * ATMTaskInfo.
     */
    private static final Class<?>[] ROW_BEANS = {HomeMainUserInfo.class, HomeToolImageTask.class, HomeImageTask.class,
            ATMTaskInfo.class, HomeWifi.class, VideoTaskInfo.class, HomeTaskCategoryTitle.class, HomeTask.DataBean.ListBean.class};

    public HomeNetSpeedView view;
    /**
     * Row 0 of the last load; after onDataLoaded it holds the sign task.
     */
    private HomeMainUserInfo user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built once per fragment here, and onCreateView just returns its root.
        view = new HomeNetSpeedView(getActivity(), this, this);
        view.onCreate(savedInstanceState);
        // Registration here, with unregistration in onDestroy, means events arrive even while the
        // page is paused or off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view.getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        view.onResume();
        // Every resumed page of the pager gets onResume, so the guide starts only if this page is
        // the one shown.
        if (getUserVisibleHint()) {
            view.enableGuide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        view.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        view.onDestroy();
    }

    /**
     * The pager's page changes: the guide runs only while this page shows.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreate, when view is still null; in that case onResume
        // checks the hint instead.
        if (isResumed()) {
            if (isVisibleToUser) {
                view.enableGuide();
            } else {
                view.disableGuide();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent event) {
        // Only refresh events aimed at the home position reload the list.
        if (event.isRefresh() && event.getPosition() == RefreshHomeEvent.POSITION_HOME_MAIN) {
            loadData(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetEvent(NetReceiver.NetEvent event) {
        view.onWifiConnectChanged(event.msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(DispatchActivity.SignEvent event) {
        // There is nothing to show until a load has stored a user row that has a sign task.
        if (user != null && user.getHomeSignTask() != null) {
            onSignTask(user.getHomeSignTask());
        }
    }

    /**
     * The API's rows in its order (user info first), its header tasks, and the user's gold into
     * KEY_USER_GOLD.
     */
    @Override
    public void loadData(int type) {
        ApiClient.get("home/list", JsonObject.class, new ApiClient.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                List<Object> items = new ArrayList<>();
                // Rows whose type is not in ROW_TYPES are skipped, so items keeps the API's order
                // minus the unknown rows.
                for (JsonElement row : data.getAsJsonArray("rows")) {
                    int i = ROW_TYPES.indexOf(row.getAsJsonObject().get("type").getAsString());
                    if (i >= 0) {
                        items.add(ApiClient.GSON.fromJson(row, ROW_BEANS[i]));
                    }
                }
                // user changes only when row 0 is a user row; otherwise the last loaded user
                // stays.
                if (!items.isEmpty() && items.get(0) instanceof HomeMainUserInfo) {
                    user = (HomeMainUserInfo) items.get(0);
                    // Gold is cached as a string, and onGoldAdded later adds to it.
                    Hawk.put("KEY_USER_GOLD", String.valueOf(user.getData().getGold()));
                }
                view.onDataLoaded(items);
                // header is a JSON array of MainHeaderTaskBean, which Arrays.asList wraps as a
                // fixed-size list.
                view.onHeaderTasksLoaded(Arrays.asList(ApiClient.GSON.fromJson(data.get("header"), MainHeaderTaskBean[].class)));
            }

            @Override
            public void onFailure(String msg) {
                view.onDataFailed(msg);
            }
        }, "sid", sid(), "type", String.valueOf(type));
    }

    /**
     * Reports a shown guide step; step 3 is the last of this page, so it hands on to the tab guide.
     */
    @Override
    public void onGuideStep(String step) {
        // Every shown step is reported. Only step 3 also marks the page guide as done in Hawk and
        // asks the tab guide to start.
        new TaskPresenter().report(sid(), step);
        if ("3".equals(step)) {
            Hawk.put("KEY_WIFI_GUIDE_3", true);
            EventBus.getDefault().post(new ShowGuideEvent());
        }
    }

    /**
     * Returns the session id from preferences, which every request of this page sends.
     */
    private static String sid() {
        return PrefUtils.getString("sid", AppApplication.getAppContext());
    }

    @Override
    public void onGold(int gold) {
        // Plain gold from the view is not a sign reward, so it causes no reload.
        onGoldAdded(gold, false);
    }

    @Override
    public void onRefreshTasks() {
        loadData(2);
    }

    @Override
    public void submitFlowExchange(FlowExchangeBean data) {
        ApiClient.get("flow/exchange", FlowRewardBean.class, new ApiClient.Callback<FlowRewardBean>() {
            @Override
            public void onSuccess(FlowRewardBean reward) {
                // The stored flow count resets only when the exchange paid gold; a zero-gold
                // answer keeps the count.
                if (reward.getGold() > 0) {
                    Hawk.put("KEY_FLOW_COUNT", 0L);
                }
                view.onFlowReward(reward);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        }, "sid", sid(), "type", String.valueOf(data.getType()),
                "flow", String.valueOf(data.getFlow()), "msg", data.getMsg());
    }

    /**
     * Adds gold to KEY_USER_GOLD and announces it; a sign reward also reloads the sign row.
     */
    @Override
    public void onGoldAdded(int gold, boolean sign) {
        // Adds gold to the stored value as parsed by GoldUtils, starting from "0" when none is
        // stored. The event lets other screens reread the new total.
        Hawk.put("KEY_USER_GOLD", String.valueOf(GoldUtils.parseGold(Hawk.get("KEY_USER_GOLD", "0")) + gold));
        EventBus.getDefault().post(new GoldUpdateEvent());
        if (sign) {
            // Signing changes the sign row, so the list is reloaded to show it.
            loadData(2);
        }
    }

    /**
     * The sign pop: the days with their gold; a tap signs that day. None once the page is gone.
     */
    @Override
    public void onSignTask(HomeSignTask data) {
        // A sign event can arrive after the fragment is detached, when getString and getActivity
        // cannot be used.
        if (!isAdded()) return;
        List<HomeMainSignBean> days = data.getList();
        String[] labels = new String[days.size()];
        for (int i = 0; i < labels.length; i++) {
            HomeMainSignBean day = days.get(i);
            // Each label is sign_pop_item filled with the day, its gold and a status: "signed"
            // wins over "today", otherwise the status is empty.
            labels[i] = getString(R.string.sign_pop_item, day.getDay(), day.getGold(), day.getIs_signed() == 1
                    ? getString(R.string.signed) : day.isIs_today() ? getString(R.string.sign_today) : "");
        }
        new AlertDialog.Builder(getActivity()).setTitle(data.getSign_title())
                .setItems(labels, (dialog, which) -> onSignItem(days.get(which))).show();
    }

    @Override
    public void onSignItem(HomeMainSignBean data) {
        ApiClient.get("sign", SignRewardBean.class, new ApiClient.Callback<SignRewardBean>() {
            @Override
            public void onSuccess(SignRewardBean reward) {
                view.onSignReward(reward);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(msg);
            }
        }, "sid", sid(), "day", String.valueOf(data.getDay()));
    }

    /**
     * Nothing in this program reports a flow reward count.
     */
    @Override
    public void onCountChanged(int count) {
    }

    /**
     * Polling stopped with the change; a new connection reloads the list, which restarts it.
     */
    @Override
    public void onWifiChanged(String wifiMsg) {
        // Only a non-empty message counts as a new connection and reloads the list.
        if (!TextUtils.isEmpty(wifiMsg)) {
            loadData(2);
        }
    }

    /**
     * The "aqjc" tool: the wifi security check; the home guide goes on to step 2.
     */
    @Override
    public void onToolClicked() {
        startActivity(new Intent(getActivity(), CengNetActivity.class));
        view.showGuide1();
    }
}
