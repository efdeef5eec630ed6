/*
 * Drives the home tab of HomeActivity under Robolectric: each test opens the activity, finds the
 * HomeMainPage fragment and its RecyclerView, then checks rows, taps, reloads, the guide chain,
 * the sign pop and the traffic gold pool. setUp logs in, loads config and keeps the session id, so
 * a test can make loads fail by swapping it and restore it later. Reloads are detected through the
 * stored gold value rather than through the list. The EventBus events that the page posts are
 * gathered into events for later asserts. Tests that let the guide or the sign pop run set
 * HomeActivity.dialogState to 0 themselves, and tearDown puts it back.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeToolImageTask;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.bean.ShowGuideEvent;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.main.activity.InnerSplashActivity;
import com.garrilix.wifi.utils.LoginUtils;
import com.garrilix.wifi.utils.PrefUtils;
import com.garrilix.wifi.vfun.utils.Config;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import unnamed.ConfigPresenter;
import unnamed.HomeMainPage;

/**
 * Tab 0 as the program joins it: HomeMainPage hosting HomeNetSpeedView, against the API stand-in.
 * A "dialog" (dialogState 1) holds the guide and the sign pop back until a test lets them run.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Null until open() runs, and set back to null by a test that destroys the activity itself, so
     * tearDown does not destroy it a second time.
     */
    private ActivityController<HomeActivity> host;
    private HomeMainPage page;
    private RecyclerView list;
    /**
     * Session id saved after login; tests replace it with "unknown" to make loads fail, then write
     * this value back.
     */
    private String sid;
    /**
     * Filled by the two subscribers in arrival order: a ShowGuideEvent is kept as the object, and
     * a HomeViewPageEvent is kept as its position only.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startHost();
        HomeActivity.dialogState = 1;
        HomeActivity.guideShowing = false;
        // A one-element array lets the lambda set the flag, because a captured local must be
        // effectively final; waitFor polls it until the config load calls back.
        boolean[] done = {false};
        LoginUtils.init(() -> new ConfigPresenter().load(() -> done[0] = true));
        TestSupport.waitFor(() -> done[0]);
        // Read only after login completes, so it holds the session the server accepts.
        sid = PrefUtils.getString("sid", RuntimeEnvironment.getApplication());
        // The subscribers below see only events posted after this registration.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The field is static and outlives the test, so it is reset here.
        HomeActivity.dialogState = 0;
        // Stays null when a test never opened the activity or already destroyed it.
        if (host != null) {
            host.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onEvent(ShowGuideEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(HomeViewPageEvent event) {
        events.add(event.getPosition());
    }

    private void open() {
        // setup() takes the activity through create, start, resume and visible.
        host = Robolectric.buildActivity(HomeActivity.class).setup();
        // Checks every attached fragment; if several are HomeMainPage the last one wins, and if
        // none is, page stays null and the next line throws.
        for (android.support.v4.app.Fragment fragment : host.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeMainPage) {
                page = (HomeMainPage) fragment;
            }
        }
        list = page.getView().findViewById(R.id.recycler_view);
    }

    private void openLoaded() {
        open();
        // Waits for the first rows, then idles 900 ms so that work the page schedules after
        // binding has time to run.
        TestSupport.waitFor(() -> items().size() > 0);
        TestSupport.idle(900);
    }

    private List<?> items() {
        return ((MultiTypeAdapter) list.getAdapter()).getItems();
    }

    private View row(int position) {
        // Scrolling first makes the list lay the row out; a position with no bound holder would
        // make findViewHolderForAdapterPosition return null.
        list.scrollToPosition(position);
        TestSupport.idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for a reload: it writes the server's gold over a local one. */
    private void awaitReload(Runnable trigger, String gold) {
        // Writing a value unlike the expected one first means the wait ends only once something
        // writes gold after the trigger; an expected value of "999" would end it at once.
        Hawk.put("KEY_USER_GOLD", "999");
        trigger.run();
        TestSupport.waitFor(() -> gold.equals(Hawk.get("KEY_USER_GOLD")));
    }

    /** Taps the guide overlay on top of the screen. */
    private void dismissGuide() {
        TestSupport.waitFor(() -> HomeActivity.guideShowing);
        ViewGroup decor = (ViewGroup) host.get().getWindow().getDecorView();
        // The decor view's last child is the view added most recently, the overlay; it gets a
        // single ACTION_UP at (1, 1) with zero down and event times.
        decor.getChildAt(decor.getChildCount() - 1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so calls in turn walk through
        // started activities in order, and null means none is left.
        return shadowOf(host.get()).getNextStartedActivity();
    }

    @Test
    public void pageShowsTheViewAndReloadsOnRefreshEvent() {
        openLoaded();
        // The page's view object must be rooted at the fragment's own view.
        assertSame(page.view.getRootView(), page.getView());
        assertTrue(items().get(0) instanceof HomeMainUserInfo);
        // A refresh event aimed at POSITION_HOME_MAIN must reload, writing the server's gold "0"
        // over "999".
        awaitReload(() -> EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN)), "0");
    }

    @Test
    public void failureEmptyViewRetryPullAndResume() {
        // A session id the server does not know makes the first load fail, which must bring up the
        // empty view.
        PrefUtils.putString("sid", "unknown", RuntimeEnvironment.getApplication());
        open();
        View empty = page.getView().findViewById(R.id.empty_view);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Restoring the id before the tap makes the retry succeed and fill 13 rows.
        PrefUtils.putString("sid", sid, RuntimeEnvironment.getApplication());
        empty.performClick();
        TestSupport.waitFor(() -> items().size() == 13);
        assertEquals(View.GONE, empty.getVisibility());

        // A failed pull keeps the rows.
        PrefUtils.putString("sid", "unknown", RuntimeEnvironment.getApplication());
        ViewGroup pull = page.getView().findViewById(R.id.pull_refresh_layout);
        // All events share one timestamp; the drag goes down at y 50, moves in 40 px steps from 60
        // to 780 (19 moves) and lifts at 800, a pull of 750 px.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y < 800; y += 40) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
        // Child 1 of the pull layout shows right after release and must hide again once the failed
        // load ends.
        assertEquals(View.VISIBLE, pull.getChildAt(1).getVisibility());
        TestSupport.waitFor(() -> pull.getChildAt(1).getVisibility() == View.GONE);
        assertEquals(13, items().size());
        assertEquals(View.GONE, empty.getVisibility());

        // A resume after the failure loads again.
        PrefUtils.putString("sid", sid, RuntimeEnvironment.getApplication());
        // Pausing and resuming the host must start a load, which now succeeds.
        awaitReload(() -> host.pause().resume(), "0");
    }

    @Test
    public void rowsBindInOrderAndTapsRoute() {
        openLoaded();
        // Only the first 10 of the 13 rows are checked by type.
        String[] types = {"HomeMainUserInfo", "HomeToolImageTask", "ATMTaskInfo", "HomeLotteryTask", "HomeWifi",
                "VideoTaskInfo", "HomeTaskCategoryTitle", "HomeImageTask", "HomeTaskCategoryTitle", "ListBean"};
        // Each row type keeps its place, even with the image row sent before the tool row.
        List<Object> rows = new ArrayList<>(items());
        // remove(7) takes the HomeImageTask out and add(1, …) puts it ahead of HomeToolImageTask;
        // onDataLoaded must move it back to 7.
        rows.add(1, rows.remove(7));
        page.view.onDataLoaded(rows);
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], items().get(i).getClass().getSimpleName());
        }
        ViewGroup tasks = row(0).findViewById(R.id.header_tasks);
        // Third child of the header's task strip; tapping it opens the boost screen for
        // CPU_COOLER.
        assertEquals("手机降温\n去降温", ((TextView) tasks.getChildAt(2)).getText().toString());
        tasks.getChildAt(2).performClick();
        assertEquals(Config.FUNCTION.CPU_COOLER, next().getSerializableExtra("data open boost screen"));
        // Row 3, the HomeLotteryTask row, opens InnerSplashActivity with KEY_TYPE 2.
        row(3).performClick();
        assertEquals(2, next().getIntExtra(InnerSplashActivity.KEY_TYPE, 0));
        assertEquals("热门活动", ((TextView) row(6)).getText().toString());
        // Row 11 starts no activity; it posts a HomeViewPageEvent for position 3, which the
        // subscriber records as the first event.
        row(11).performClick();
        assertEquals(3, events.get(0));
        row(12).performClick();
        // Row 12 opens a web page given in the Url extra.
        assertEquals("http://localhost:8765/page/guide", next().getStringExtra("Url"));
        // The image in the tool row at position 1 opens CengNetActivity.
        row(1).findViewById(R.id.three_lay_one_image_view).performClick();
        assertEquals("com.garrilix.wifi.v.sample.CengNetActivity", next().getComponent().getClassName());
    }

    @Test
    public void splashOpensCoolDownOrSaysTheGameIsClosed() {
        // With KEY_TYPE 6 the splash must, after 1100 ms, have started the CPU_COOLER boost screen
        // and be finishing.
        InnerSplashActivity splash = Robolectric.buildActivity(InnerSplashActivity.class, new Intent()
                .putExtra(InnerSplashActivity.KEY_TYPE, 6)).setup().get();
        TestSupport.idle(1100);
        assertEquals(Config.FUNCTION.CPU_COOLER, shadowOf(splash).getNextStartedActivity().getSerializableExtra("data open boost screen"));
        assertTrue(splash.isFinishing());
        // With KEY_TYPE 1 the splash shows a text as the first child of its content view instead.
        splash = Robolectric.buildActivity(InnerSplashActivity.class, new Intent()
                .putExtra(InnerSplashActivity.KEY_TYPE, 1)).setup().get();
        TestSupport.idle(1100);
        assertEquals("翻牌赢金币暂未开放", ((TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void videoTimeCountsDownToZero() {
        openLoaded();
        VideoTaskInfo video = (VideoTaskInfo) items().get(5);
        // The countdown runs on a real timer: a time it can't use up before the read, then 1 s.
        video.getData().setRemain_time(65);
        list.getAdapter().notifyItemChanged(5);
        // 65 s reads as 01:05; matching only "01:0" still passes if a tick has already brought it
        // to 01:04.
        assertTrue(text(row(5), R.id.row_text).startsWith("剩余 01:0"));
        video.getData().setRemain_time(1);
        TestSupport.waitFor(() -> video.getData().getRemain_time() == 0);
        // Idling another 1200 ms after zero checks that the count stays at 0 and the row switches
        // to its claim text.
        TestSupport.idle(1200);
        assertEquals(0, video.getData().getRemain_time());
        assertEquals("可以领取啦", text(row(5), R.id.row_text));
    }

    @Test
    public void guideChainRunsWhileThePageShows() {
        openLoaded();
        HomeToolImageTask tool = (HomeToolImageTask) items().get(1);
        // Lets the guide run; with the page hidden, showGuide0 must still do nothing after 600 ms.
        HomeActivity.dialogState = 0;
        page.setUserVisibleHint(false);
        page.view.showGuide0();
        TestSupport.idle(600);
        assertFalse(tool.getData().getList().get(0).isShowGuide());

        // Making the page visible runs step 0, which marks the first tool entry and stores
        // KEY_WIFI_GUIDE_0.
        page.setUserVisibleHint(true);
        TestSupport.waitFor(() -> Hawk.get("KEY_WIFI_GUIDE_0", false));
        assertTrue(tool.getData().getList().get(0).isShowGuide());
        // The guide's dismissal taps the highlighted tool: the check screen, then step 2.
        dismissGuide();
        assertEquals("com.garrilix.wifi.v.sample.CengNetActivity", next().getComponent().getClassName());
        TestSupport.waitFor(() -> Hawk.get("KEY_WIFI_GUIDE_1", false));
        // Step 2's dismissal asks for step 3.
        dismissGuide();
        TestSupport.idle(300);
        // Step 3 marks the first entry of the HomeImageTask row at 7, brings row 8 into the
        // laid-out range and posts a ShowGuideEvent, while no sign pop appears during the chain.
        assertTrue(((HomeImageTask) items().get(7)).getData().getList().get(0).isShowGuide());
        assertNotNull(list.findViewHolderForAdapterPosition(8));
        assertTrue(events.get(0) instanceof ShowGuideEvent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void signPopSignsTodayOnce() {
        // Skipping the guide leaves the dialog slot to the sign pop.
        Hawk.put("KEY_WIFI_GUIDE_SKIP", true);
        openLoaded();
        HomeActivity.dialogState = 0;
        page.setUserVisibleHint(false);
        // Hiding and then showing the page while dialogState is 0 makes the pop due; 900 ms later
        // it is the latest AlertDialog.
        page.setUserVisibleHint(true);
        TestSupport.idle(900);
        AlertDialog pop = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("第1天 +10金币 今天", pop.getListView().getAdapter().getItem(0));
        // Tapping entry 0, today's, signs: gold becomes 10 and the first sign entry's is_signed
        // becomes 1.
        pop.getListView().performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> "10".equals(Hawk.get("KEY_USER_GOLD")));
        TestSupport.waitFor(() -> ((HomeMainUserInfo) items().get(0)).getHomeSignTask().getList().get(0).getIs_signed() == 1);
        // The header's sign task opens the pop again; a second sign today is refused.
        ((ViewGroup) row(0).findViewById(R.id.header_tasks)).getChildAt(0).performClick();
        pop = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        pop.getListView().performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signPopDueAfterThePageIsGoneShowsNothing() {
        Hawk.put("KEY_WIFI_GUIDE_SKIP", true);
        openLoaded();
        HomeActivity.dialogState = 0;
        // The pop is due, but the activity is destroyed before the 900 ms pass.
        page.setUserVisibleHint(true);
        host.pause().stop().destroy();
        // Null so tearDown skips a second destroy.
        host = null;
        TestSupport.idle(900);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void flowFillsThePoolAndExchangesForGold() {
        // Received bytes when the page opens are the baseline for counting used traffic.
        ShadowTrafficStats.setTotalRxBytes(1000);
        openLoaded();
        // A reload before the next count keeps the traffic and shows it on the new row 0.
        ShadowTrafficStats.setTotalRxBytes(1000 + 300 * 1024);
        awaitReload(() -> EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN)), "0");
        // 300 KB, that is 307200 bytes over the baseline, shows as 3 of 50 gold, and 700 KB below
        // shows as 7: one gold per 100 KB.
        assertTrue(text(row(0), R.id.gold_pool).startsWith("金币池 3/50（已用流量 300KB）"));
        ShadowTrafficStats.setTotalRxBytes(1000 + 700 * 1024);
        // Idles past 3 s so that a count picks up the new total.
        TestSupport.idle(3100);
        View user = row(0);
        assertTrue(text(user, R.id.gold_pool).startsWith("金币池 7/50（已用流量 700KB）"));
        // Tapping the pool exchanges its 7 gold: stored gold becomes 7 and the pool drops to 0.
        user.findViewById(R.id.gold_pool).performClick();
        TestSupport.waitFor(() -> "7".equals(Hawk.get("KEY_USER_GOLD")));
        TestSupport.idle(100);
        assertEquals("我的金币：7", text(row(0), R.id.user_gold));
        assertTrue(text(row(0), R.id.gold_pool).startsWith("金币池 0/50"));
        // A lost network stops the count; a new connection reloads the list (and restarts it).
        ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // No active network plus a connectivity broadcast stops the count, so 700 KB more traffic
        // still leaves the pool at 0 after another 3.1 s.
        shadowOf(net).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        ShadowTrafficStats.setTotalRxBytes(1000 + 1400 * 1024);
        TestSupport.idle(3100);
        assertTrue(text(row(0), R.id.gold_pool).startsWith("金币池 0/50"));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        // Sets the field that getTypeName returns, so the connection reads as WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(net).setActiveNetworkInfo(wifi);
        // The broadcast for a connected network must reload, and the server now reports 7 gold.
        awaitReload(() -> RuntimeEnvironment.getApplication().sendBroadcast(change), "7");
    }
}
