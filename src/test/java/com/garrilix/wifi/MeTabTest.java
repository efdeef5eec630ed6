/*
 * Opens HomeActivity, switches to the "me" tab by posting a HomeViewPageEvent, and checks the
 * settings rows: titles, the update notice, group dividers and where each tap leads. setUp posts
 * LogoutEvent and logs in again, so each test starts from a fresh login with dialogState at 0.
 * Rows are read as laid-out children of the tab's RecyclerView, which is found by walking the view
 * tree.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrilix.wifi.bean.HomeViewPageEvent;
import com.garrilix.wifi.bean.LogoutEvent;
import com.garrilix.wifi.main.activity.DispatchActivity;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.garrilix.wifi.utils.LoginUtils;
import com.garrilix.wifi.web.X5WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Set by openMeTab and destroyed in tearDown, so every test must open the tab at least once.
     */
    private ActivityController<HomeActivity> controller;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.startHost();
        EventBus.getDefault().post(new LogoutEvent());
        LoginUtils.init();
        TestSupport.waitFor(LoginUtils::isLoggedIn);
        HomeActivity.dialogState = 0;
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void openMeTab() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_ME_PAGE));
        // The tab fills asynchronously; each poll repeats the search until the list has all 8 rows
        // laid out.
        TestSupport.waitFor(() -> {
            list = find(controller.get().findViewById(R.id.view_pager));
            return list != null && list.getChildCount() == 8;
        });
    }

    private static RecyclerView find(View view) {
        // Matches only a RecyclerView with no id that sits directly under view_pager; the search
        // is depth-first and returns the first match.
        if (view instanceof RecyclerView && view.getParent() != null && ((View) view.getParent()).getId() == R.id.view_pager
                && view.getId() == View.NO_ID) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View row(int position) {
        // getChildAt indexes laid-out children, not adapter positions; the two agree here only
        // because all 8 rows are on screen from the top.
        return list.getChildAt(position);
    }

    @Test
    public void rowsShowTitlesNoticeAndGroups() {
        openMeTab();
        assertEquals("检查更新", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        TextView tips = row(0).findViewById(R.id.update_tips);
        // Row 0 shows a notice with the newer version, while row 1 hides it.
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("新版本 v1.1.0", tips.getText().toString());
        assertEquals(View.GONE, row(1).findViewById(R.id.update_tips).getVisibility());
        // The divider shows under row 0 and is hidden under row 3; row 4 has no title view at all.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.divider).getVisibility());
        assertEquals(View.GONE, row(3).findViewById(R.id.divider).getVisibility());
        assertNull(row(4).findViewById(R.id.title));
        assertEquals("用户协议", ((TextView) row(5).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void upgradeRowWithNoticeChecksForUpdateAndWithoutToasts() {
        openMeTab();
        // While a newer version is on offer, tapping row 0 opens a dialog.
        row(0).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        controller.pause().stop().destroy();
        // With the installed versionCode raised to 2, the reopened tab hides the notice and a tap
        // only shows a toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        openMeTab();
        assertEquals(View.GONE, row(0).findViewById(R.id.update_tips).getVisibility());
        row(0).performClick();
        assertEquals("没有新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskRowsDispatchAndWebRowsOpenTheWebScreen() {
        openMeTab();
        HomeActivity home = controller.get();
        row(1).performClick();
        Intent dispatch = shadowOf(home).getNextStartedActivity();
        // Row 1 starts some activity; only that an intent exists is checked.
        assertNotNull(dispatch);
        row(5).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("Title"));
        assertTrue(web.getStringExtra("Url").endsWith("/page/agreement"));
        // Row 5 opens the agreement page in X5WebViewActivity with its title and isShowClose set
        // to false, while row 7's intent carries no isShowClose extra.
        assertFalse(web.getBooleanExtra("isShowClose", true));
        row(7).performClick();
        assertFalse(shadowOf(home).getNextStartedActivity().hasExtra("isShowClose"));
    }
}
