/*
 * Exercises PhoneBoostActivity for each FUNCTION: the texts and scan animation each one shows, the
 * scan that lists running apps minus the ignore list, select-all, the boost that kills checked
 * apps and then opens the result screen, and editing the ignore list through AppSelectActivity.
 * run() sets up four installed packages, running processes and one service in the shadow package
 * and activity managers. Scans and kills run as AsyncTasks routed to a paused executor, so a test
 * decides when they happen by calling tasks.runAll().
 */
package com.garrilix.wifi;

import static com.garrilix.wifi.vfun.utils.Config.KEY_IGNORE;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.*;
import android.content.pm.*;
import android.view.*;
import android.widget.*;

import com.garrilix.wifi.vfun.activity.AppSelectActivity;
import com.garrilix.wifi.vfun.activity.PhoneBoostActivity;
import com.garrilix.wifi.vfun.utils.Config.FUNCTION;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h780dp")
public class PhoneBoostTest {

    /**
     * AsyncTasks sent here stay queued until runAll is called.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();
    private final Context app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    /** mango runs as a service, gone is not installed. */
    private void run() {
        // Labels keep their case while package names are lower-cased: "Apple" becomes x.apple, and
        // rows show the label.
        for (String name : new String[]{"zebra", "Apple", "mango", "ignored"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "x." + name.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        List<ActivityManager.RunningAppProcessInfo> ps = new ArrayList<>();
        // x.gone runs but was never installed, and the app's own process is listed too; neither
        // shows up as a row.
        for (String name : new String[]{"x.zebra", "x.apple", "x.ignored", "x.gone", app.getPackageName()}) {
            ps.add(new ActivityManager.RunningAppProcessInfo(name, 1, new String[]{name}));
        }
        shadowOf(am).setProcesses(ps);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("x.mango", "S");
        shadowOf(am).setServices(singletonList(service));
    }

    private Activity open(FUNCTION f, boolean scan) {
        // Set on every open, so the tasks of each new screen queue in the same executor.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        Intent intent = new Intent(app, PhoneBoostActivity.class).putExtra("data open boost screen", f);
        Activity a = Robolectric.buildActivity(PhoneBoostActivity.class, intent).setup().get();
        if (scan) {
            scan();
        }
        return a;
    }

    private void scan() {
        // runAll runs the queued scan, and the idle lets the screen show its results.
        tasks.runAll();
        TestSupport.idle(100);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View child(Activity a, int id, int index) {
        return ((ViewGroup) a.findViewById(id)).getChildAt(index);
    }

    /** Each row's name, "+" if checked. */
    private static List<String> rows(Activity a) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) a.findViewById(R.id.rcv_app)).getChildCount(); i++) {
            View row = child(a, R.id.rcv_app, i);
            rows.add(((TextView) row.findViewById(R.id.tv_app_name)).getText()
                    + (((CheckBox) row.findViewById(R.id.cb_app)).isChecked() ? "+" : ""));
        }
        return rows;
    }

    @Test
    public void screenOpensPerFunction() {
        // Indexed by FUNCTION ordinal: the header, list-title and button string ids, then the scan
        // view that should show.
        int[][] expected = {
                {R.string.memory_kill_found, R.string.running_app, R.string.boost, R.id.rocketScanView},
                {R.string.further_optimize_cpu, R.string.cpu_heating_app, R.string.cool_down, R.id.cpuScanView},
                {R.string.secretly_consuming_battery, R.string.battery_draining_app, R.string.extend_battery_life, R.id.powerScanView}};
        for (FUNCTION f : FUNCTION.values()) {
            Activity a = open(f, false);
            int[] texts = expected[f.ordinal()];
            assertEquals(app.getString(f.title), text(a, R.id.tv_toolbar));
            assertEquals(app.getString(texts[0]) + app.getString(texts[1]) + app.getString(texts[2]),
                    text(a, R.id.tv_content_header) + text(a, R.id.tv_select_all) + text(a, R.id.tv_boost));
            for (int id : new int[]{R.id.rocketScanView, R.id.cpuScanView, R.id.powerScanView}) {
                // Only the matching scan view is visible, and only its first child has an
                // animation.
                assertEquals(id == texts[3], a.findViewById(id).getVisibility() == View.VISIBLE);
                assertEquals(id == texts[3], child(a, id, 0).getAnimation() != null);
            }
            // 0xFFFFFFFF is opaque white.
            assertEquals(0xFFFFFFFF, a.getWindow().getStatusBarColor());
            // nothing else runs: none found, animation stopped
            scan();
            // Without run(), the scan finds nothing and clears the animation.
            assertEquals("0", text(a, R.id.tv_num_appskill));
            assertNull(child(a, texts[3], 0).getAnimation());
        }
        // without a function the screen closes
        assertTrue(Robolectric.buildActivity(PhoneBoostActivity.class, new Intent(app, PhoneBoostActivity.class)).setup().get().isFinishing());
    }

    @Test
    public void scanListsRunningAppsLessIgnored() {
        run();
        Hawk.put(KEY_IGNORE, singletonList("x.ignored"));
        Activity a = open(FUNCTION.PHONE_BOOST, true);
        // Rows are in label order and all checked; x.ignored, x.gone and the app itself are left
        // out, and mango appears through its service.
        assertEquals(asList("Apple+", "mango+", "zebra+"), rows(a));
        assertEquals("3", text(a, R.id.tv_num_appskill));
        assertTrue(((CheckBox) a.findViewById(R.id.cb_select_all)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_menu_toolbar).getVisibility());
        assertNull(child(a, R.id.rocketScanView, 0).getAnimation());
        // The scan view's label ends on the last app scanned, mango.
        assertEquals(app.getString(R.string.scaning) + "mango", ((TextView) child(a, R.id.rocketScanView, 1)).getText().toString());
    }

    @Test
    public void selectAllAndBoostNeedsOne() {
        run();
        // No ignore list is stored here, so x.ignored is listed as well.
        Activity a = open(FUNCTION.PHONE_BOOST, true);
        View selectAll = a.findViewById(R.id.cb_select_all);
        // Select-all starts checked, so the first click unchecks every row.
        selectAll.performClick();
        TestSupport.idle(100);
        assertEquals(asList("Apple", "ignored", "mango", "zebra"), rows(a));
        a.findViewById(R.id.tv_boost).performClick();
        // Boost with nothing checked only shows a toast.
        assertEquals(app.getString(R.string.empty_item_select), ShadowToast.getTextOfLatestToast());
        selectAll.performClick();
        TestSupport.idle(100);
        assertEquals(asList("Apple+", "ignored+", "mango+", "zebra+"), rows(a));
    }

    @Test
    public void boostKillsCheckedThenOpensResult() {
        run();
        for (FUNCTION f : FUNCTION.values()) {
            Activity a = open(f, true);
            // Row 3 is zebra, the last of Apple, ignored, mango and zebra; unchecking it leaves
            // three apps to kill.
            child(a, R.id.rcv_app, 3).findViewById(R.id.cb_app).performClick();
            a.findViewById(R.id.tv_boost).performClick();
            tasks.runAll();
            // killed in order; zebra, unchecked and last, spared
            assertEquals("x.mango", shadowOf(am).getBackgroundPackage());
            // the result waits for the animation
            assertFalse(a.isFinishing());
            // peekNextStartedActivity leaves the intent queued, so openNext below still finds it.
            assertNull(shadowOf(a).peekNextStartedActivity());
            TestSupport.waitFor(a::isFinishing);
            if (f == FUNCTION.POWER_SAVING) {
                // showed the checked apps in turn
                assertEquals("mango", ((TextView) child(a, R.id.powerScanView, 1)).getText());
            }
            Activity result = TestSupport.openNext(a);
            // The result screen gets the function's id and shows that function's title and done
            // text.
            assertEquals(f.id, result.getIntent().getIntExtra("data open result screen", 0));
            assertEquals(app.getString(f.title), text(result, R.id.tv_toolbar));
            assertEquals(app.getString(f.done), text(result, R.id.tv_result_done));
        }
    }

    @Test
    public void menuEditsIgnoreList() {
        run();
        Hawk.put(KEY_IGNORE, singletonList("x.apple"));
        Activity a = open(FUNCTION.PHONE_BOOST, false);
        a.findViewById(R.id.id_menu_toolbar).performClick();
        // Before a scan the menu opens no popup.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        scan();
        a.findViewById(R.id.id_menu_toolbar).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The first menu item opens AppSelectActivity.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AppSelectActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AppSelectActivity> select = Robolectric.buildActivity(AppSelectActivity.class, next).setup();
        TestSupport.idle(100);
        // It lists all four installed apps, with only the ignored one, Apple, checked.
        assertEquals(asList("Apple+", "ignored", "mango", "zebra"), rows(select.get()));
        // Unchecking Apple, checking zebra and then pausing stores the new ignore list.
        child(select.get(), R.id.rcv_app, 0).findViewById(R.id.cb_app).performClick();
        child(select.get(), R.id.rcv_app, 3).findViewById(R.id.cb_app).performClick();
        select.pause();
        // A new scan now leaves out zebra and lists Apple again.
        assertEquals(asList("Apple+", "ignored+", "mango+"), rows(open(FUNCTION.PHONE_BOOST, true)));
    }
}
