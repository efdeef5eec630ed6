/*
 * Robolectric tests of HomeActivity against the host. They cover the tabs and pager, a tab hidden
 * by config, notification jumps, the app-status stop pages and the update dialog. They also cover
 * the new-user red packet and its doubling, the me-tab guide overlay, back-press exit, the
 * permission dialog and the flow tab's float guide bar. setUp posts a LogoutEvent and resets the
 * static dialogState and guideShowing, so a test does not inherit what an earlier one left. It
 * also registers the test on EventBus to count RefreshHomeEvent and catch GuideFinishEvent;
 * tearDown unregisters and destroys the activity.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrilix.wifi.bean.AppConfigBean;
import com.garrilix.wifi.bean.AppUpdateEvent;
import com.garrilix.wifi.bean.DpRewardEvent;
import com.garrilix.wifi.bean.GuideFinishEvent;
import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.bean.LogoutEvent;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.bean.ShowGuideEvent;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.ApiClient;
import com.garrilix.wifi.utils.LoginUtils;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.utils.PrefUtils;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfigHolder;
import unnamed.ConfigPresenter;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final String STOP = "http://localhost/stop.html";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private int refreshes;
    private boolean guideFinished;

    @Before
    public void setUp() {
        TestSupport.startHost();
        EventBus.getDefault().post(new LogoutEvent());
        HomeActivity.dialogState = 0;
        HomeActivity.guideShowing = false;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Every test must call start first, since controller is only set there.
        controller.pause().stop().destroy();
    }

    @Subscribe
    public void onRefresh(RefreshHomeEvent event) {
        refreshes++;
    }

    @Subscribe
    public void onGuideFinish(GuideFinishEvent event) {
        guideFinished = true;
    }

    private static void login() {
        // Waits until the host has answered the login.
        LoginUtils.init();
        TestSupport.waitFor(LoginUtils::isLoggedIn);
    }

    private static void config(String json) {
        // Caches a parsed config under KEY_APP_CONFIG before start, so the activity reads it as
        // the saved config; Gson's fromJson is lenient, which lets the tests write unquoted keys
        // and single quotes.
        Hawk.put(ConfigPresenter.KEY_APP_CONFIG, ApiClient.GSON.fromJson(json, AppConfigBean.class));
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
    }

    private ViewPager pager() {
        return home.findViewById(R.id.view_pager);
    }

    private ViewGroup tabs() {
        return home.findViewById(R.id.alpha_indicator);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Calls the API directly and waits for either answer: the JsonObject on success or the failure
     * text, so tests can compare error messages.
     */
    private static Object api(String path, String... params) {
        Object[] answer = new Object[1];
        ApiClient.get(path, JsonObject.class, new ApiClient.Callback<JsonObject>() {
            public void onSuccess(JsonObject data) {
                answer[0] = data;
            }

            public void onFailure(String msg) {
                answer[0] = msg;
            }
        }, params);
        TestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private View fragmentView(String tag) {
        // The fragment may be added after start returns, so the lookup polls until the tag exists.
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void openedDirectlyShowsPagerAndFiveTabs() {
        start(null);
        assertEquals(5, pager().getAdapter().getCount());
        assertEquals(5, tabs().getChildCount());
        assertTrue(tabs().getChildAt(0).isSelected());
        // A bound connection shows a service was bound on start; appStatusShowsStopPage checks
        // that destroy releases it.
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void tabsSwitchAndHighlightPages() {
        start(null);
        tabs().getChildAt(2).performClick();
        assertEquals(2, pager().getCurrentItem());
        assertTrue(tabs().getChildAt(2).isSelected());
        // The pager tags each page fragment as android:switcher:<pager id>:<position>, so position
        // 2 is found by that tag.
        assertEquals("流量", text(fragmentView("android:switcher:" + R.id.view_pager + ":2")));
        // The page event selects tab 3 without any click.
        EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
        assertTrue(tabs().getChildAt(3).isSelected());
    }

    @Test
    public void configHidesVideoTab() {
        // videoTab 1 hides the second tab, index 1.
        config("{videoTab:1}");
        start(null);
        assertEquals(View.GONE, tabs().getChildAt(1).getVisibility());
    }

    @Test
    public void notificationEntriesJump() {
        // JumpPage is handled on create: JUMP_SPEED starts SpeedActivity at once, and the resident
        // notification is already posted.
        start(new Intent(app, HomeActivity.class).putExtra("JumpPage", HomeActivity.JUMP_SPEED));
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith(".SpeedActivity"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Inflating the notification's contentView gives real views whose entries can be clicked
        // as the system would.
        View bar = nm.getActiveNotifications()[0].getNotification().contentView.apply(app, new FrameLayout(app));
        assertEquals("网络测速完成，点击查看网速", text(bar.findViewById(R.id.notify_text)));
        // The click fires the cool entry's PendingIntent; the started intent is then handed back
        // to the activity as a new intent.
        bar.findViewById(R.id.notify_cool).performClick();
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.JUMP_WIFI_COOL, jump.getStringExtra("JumpPage"));
        controller.newIntent(jump);
        assertEquals("CPU_COOLER", String.valueOf(shadowOf(home).getNextStartedActivity().getSerializableExtra("data open boost screen")));
        pager().setCurrentItem(3);
        // An unknown JumpPage falls back to the first page, index 0, from page 3.
        controller.newIntent(new Intent().putExtra("JumpPage", "toNowhere"));
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void appStatusShowsStopPage() {
        config("{app_status:2, app_stop_url:'" + STOP + "'}");
        start(null);
        // app_status 2 shows the stop URL in a web dialog tagged JLHomeActivity while home stays
        // open; app_status 3 below finishes home and opens another screen loading the same URL.
        assertEquals(STOP, shadowOf((WebView) fragmentView("JLHomeActivity")).getLastLoadedUrl());
        controller.pause().stop().destroy();
        // destroy released the polling service
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        config("{app_status:3, app_stop_url:'" + STOP + "'}");
        start(null);
        assertTrue(home.isFinishing());
        assertEquals(STOP, shadowOf((WebView) TestSupport.openNext(home).findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void updateDialogForNewerVersion() throws InterruptedException {
        // With the home guide skipped, nothing holds dialogState away from 0.
        Hawk.put("KEY_WIFI_GUIDE_SKIP", true);
        login();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // At versionCode 2 the check finds no newer version and shows no dialog; lowered to 1 it
        // does.
        info.versionCode = 2;
        start(null);
        // Looper idling, a real sleep and another idle give the start-up check its chance before
        // asserting that nothing came up.
        TestSupport.idle(2100);
        Thread.sleep(300);
        TestSupport.idle(10);
        assertNull(updateDialog());
        info.versionCode = 1;
        // Triggers the check again, now against the lower installed version.
        EventBus.getDefault().post(new AppUpdateEvent(true));
        TestSupport.idle(2000);
        TestSupport.waitFor(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(10);
        // The positive button starts a view intent for the APK download URL.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("/download/wifi-1.1.0.apk"));
        // A trip to the background and back brings the update dialog up again as a new instance.
        controller.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> updateDialog() != dialog);
    }

    /** The latest dialog when it is the update dialog (the home tab's sign pop is another kind). */
    private static AlertDialog updateDialog() {
        // instanceof is false for null, so no dialog at all also gives null.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void newUserRedPacketDoubledOnce() {
        login();
        // isNew 1 with doubling on: the first dialog's button leads to the DoubleRedPacket dialog,
        // and flow_first_gold 100 is stored as KEY_FLOW_REWARD_GOLD on start.
        config("{nuser_double_red_packet:1, userData:{isNew:1, money:'0.30', flow_first_gold:100}}");
        start(null);
        assertEquals(100, (int) Hawk.get("KEY_FLOW_REWARD_GOLD"));
        View dialog = fragmentView("NewUserDialog");
        // The amount '0.30' is formatted through red_packet_money into 0.30元.
        assertEquals("0.30元", text(dialog.findViewById(R.id.red_packet_money)));
        dialog.findViewById(R.id.red_packet_button).performClick();
        fragmentView("DoubleRedPacket").findViewById(R.id.red_packet_button).performClick();
        // Doubling ends with a home refresh and dialogState back at 0.
        TestSupport.waitFor(() -> refreshes > 0);
        assertEquals(0, HomeActivity.dialogState);
        String sid = PrefUtils.getString("sid", app);
        // Afterwards the host refuses a second doubling and a second new-user packet and reports
        // the user as no longer new.
        assertEquals("红包不能翻倍", api("redpacket/double", "sid", sid));
        assertEquals("新人红包已领取", api("redpacket/newuser", "sid", sid));
        assertEquals(0, ((JsonObject) api("config", "sid", sid)).getAsJsonObject("userData").get("isNew").getAsInt());
    }

    @Test
    public void meTabGuideOverlay() {
        login();
        config("{user_guid_switch:'1_4'}");
        start(null);
        // Kept so it can be restored after the check with a config that lacks token 4.
        AppConfigBean loaded = AppConfigHolder.appConfig;
        // without the fourth token nothing shows, and the update check is free again
        AppConfigHolder.appConfig = ApiClient.GSON.fromJson("{user_guid_switch:'1'}", AppConfigBean.class);
        EventBus.getDefault().post(new ShowGuideEvent());
        assertEquals(0, HomeActivity.dialogState);
        AppConfigHolder.appConfig = loaded;
        EventBus.getDefault().post(new ShowGuideEvent());
        assertTrue(HomeActivity.guideShowing);
        // With token 4 the guide shows, and dialogState stays 5 while it is up.
        assertEquals(5, HomeActivity.dialogState);
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // The overlay is the last child added to the decor view.
        ViewGroup overlay = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("点击这里，领取更多福利", text(overlay.getChildAt(0)));
        TestSupport.idle(10);
        Canvas canvas = new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        overlay.draw(canvas);
        // The dimmed layer is drawn with alpha 220.
        assertEquals(220, Color.alpha(shadowOf(canvas).getDrawnPathPaint(0).getColor()));
        int[] at = new int[2];
        tabs().getChildAt(4).getLocationInWindow(at);
        // The tip's bottom edge meets the top of the me tab, index 4.
        assertEquals(at[1], overlay.getChildAt(0).getBottom());
        // A down and up at (5, 5) dismisses the guide: guideShowing clears, the overlay leaves the
        // decor, the pager moves to the me tab and KEY_WIFI_GUIDE_SKIP is stored.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(HomeActivity.guideShowing);
        assertEquals(-1, decor.indexOfChild(overlay));
        assertEquals(4, pager().getCurrentItem());
        assertTrue(Hawk.get("KEY_WIFI_GUIDE_SKIP", false));
        TestSupport.waitFor(() -> guideFinished);
        // Type 4 has already been reported, so the host answers with that message.
        assertEquals("任务已上报", api("task/report", "sid", PrefUtils.getString("sid", app), "type", "4"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        // Keeps the permission dialog away, so back presses only go through the toast logic.
        Hawk.put("KEY_NO_SHOW_REMIND_DIALOG", true);
        start(null);
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the first press has expired, so the next press only shows the toast again;
        // the press after it, within two seconds, finishes home.
        Thread.sleep(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private AlertDialog permissionDialog() {
        TestSupport.idle(10);
        // The permission dialog uses the JLHomeActivity tag, the same tag as the stop-page dialog.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("JLHomeActivity");
        // null when no fragment has the tag, as after 不再提醒 closes the dialog.
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    @Test
    public void permissionDialogAgainWhenDenied() {
        start(null);
        home.onBackPressed();
        // The positive button requests NetworkUtils.PERMISSIONS with request code 100.
        permissionDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(10);
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(100, NetworkUtils.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.idle(300);
        // After the denial the dialog is back; its exit button finishes home.
        permissionDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(10);
        assertTrue(home.isFinishing());
    }

    @Test
    public void noRemindAndNoNetworkBackOpensTheDialog() {
        // No active network for the whole test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(null);
        home.onBackPressed();
        // 不再提醒 stores the flag and closes the dialog.
        permissionDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertNull(permissionDialog());
        // Even with the flag stored, back without a network shows the dialog again and no toast.
        home.onBackPressed();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(permissionDialog().isShowing());
        // A LogoutEvent finishes home.
        EventBus.getDefault().post(new LogoutEvent());
        assertTrue(home.isFinishing());
    }

    @Test
    public void floatGuideOnFlowTab() {
        start(null);
        // The float guide bar is found as the parent of its text view.
        View bar = (View) home.findViewById(R.id.float_guide_text).getParent();
        pager().setCurrentItem(2);
        // Shown on the flow tab, index 2; its open button leads to the overlay permission
        // settings.
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(R.id.float_guide_open).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).getNextStartedActivity().getAction());
        pager().setCurrentItem(1);
        assertEquals(View.GONE, bar.getVisibility());
        // Event 1 shows the bar even off the flow tab; event 2 on the flow tab hides it, and it
        // returns after 400 ms of idling while overlays are not allowed.
        EventBus.getDefault().post(new DpRewardEvent(1, "ad1"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        pager().setCurrentItem(2);
        EventBus.getDefault().post(new DpRewardEvent(2, null));
        assertEquals(View.GONE, bar.getVisibility());
        TestSupport.idle(400);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Once overlays are allowed, the same event leaves the bar hidden.
        ShadowSettings.setCanDrawOverlays(true);
        EventBus.getDefault().post(new DpRewardEvent(2, null));
        TestSupport.idle(400);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
