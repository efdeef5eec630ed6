/*
 * Runs one of three clean-up flows (phone boost, CPU cooling or power saving), chosen by the
 * Config.FUNCTION in the launch intent. onCreate reads the function; initViews sets the labels and
 * starts the matching scan view; initAdapter binds taskList to the list and starts the background
 * app scan. When the scan returns, taskList is refilled, every app is checked and the menu
 * appears. The boost button then starts BoostTask and the scan view's boost animation, whose
 * callback opens ResultActivity and closes this screen; permission callbacks run queued
 * pendingTasks.
 */
package com.garrilix.wifi.vfun.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.TaskInfo;
import com.garrilix.wifi.vfun.adapter.AppSelectAdapter;
import com.garrilix.wifi.vfun.utils.Config;
import com.garrilix.wifi.vfun.utils.PermissionUtils;
import com.garrilix.wifi.vfun.view.CpuScanView;
import com.garrilix.wifi.vfun.view.PowerScanView;
import com.garrilix.wifi.vfun.view.RocketScanView;
import com.garrilix.wifi.vfun.view.ScanView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AppScanTask;
import unnamed.BoostTask;

/**
 * 手机加速界面
 */
public class PhoneBoostActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * The three scan views share one layout, and only the one that matches function is made
     * visible, started, stopped and animated.
     */
    RocketScanView rocketScanView;

    ImageView backIcon;
    TextView toolbarTitle;
    TextView appCountText;
    RelativeLayout boostLayout;
    RecyclerView appList;
    CheckBox selectAllCheck;

    /**
     * The adapter is built on taskList itself, so changes to that list or its check flags show
     * only after notifyDataSetChanged.
     */
    private AppSelectAdapter appAdapter;

    PowerScanView powerScanView;
    CpuScanView cpuScan;

    TextView contentHeader;
    TextView selectAllLabel;
    TextView boostButton;

    ImageView menuIcon;

    /**
     * Set by scanApps and startBoost, cleared by the scan result and by finishWithResult; while
     * true the toolbar menu does not open.
     */
    private boolean scanning;
    /**
     * Read once in onCreate and never null afterwards, because onCreate finishes the screen before
     * any view setup when it is missing.
     */
    private Config.FUNCTION function;


    /**
     * Actions waiting for a permission or system setting, run from onActivityResult or
     * onRequestPermissionsResult once the matching check passes.
     */
    private List<Callable<Void>> pendingTasks = new ArrayList<>();
    /**
     * Owned by this activity and shared with the adapter by reference; each item's check flag is
     * the user's selection for the boost.
     */
    private List<TaskInfo> taskList = new ArrayList<>();


    @Override
    public void setupStatusBar()
    {
        // White status and navigation bars need dark status icons to stay readable; init applies
        // the settings, so it comes last.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.fitsSystemWindows(false);
        immersionBar.statusBarDarkFont(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);
        // The extra key must match the one written in start(); without it, function is null and
        // the screen closes, as every scan view and step switches over it.
        function = (Config.FUNCTION) getIntent().getSerializableExtra("data open boost screen");
        if (function == null)
        {
            finish();
            return;
        }
        // initViews must run first, as initAdapter uses appList and the scan callbacks update
        // views found there.
        initViews();
        initAdapter();
    }

    private void initViews()
    {
        rocketScanView = findViewById(R.id.rocketScanView);
        cpuScan = findViewById(R.id.cpuScanView);
        powerScanView = findViewById(R.id.powerScanView);
        toolbarTitle = findViewById(R.id.tv_toolbar);
        backIcon = findViewById(R.id.im_back_toolbar);

        appCountText = findViewById(R.id.tv_num_appskill);
        boostLayout = findViewById(R.id.ll_phone_booster);
        appList = findViewById(R.id.rcv_app);
        selectAllCheck = findViewById(R.id.cb_select_all);
        contentHeader = findViewById(R.id.tv_content_header);
        selectAllLabel = findViewById(R.id.tv_select_all);
        boostButton = findViewById(R.id.tv_boost);
        menuIcon = findViewById(R.id.id_menu_toolbar);

        boostButton.setOnClickListener(this);
        selectAllCheck.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        backIcon.setVisibility(View.VISIBLE);

        if (function != null)
        {
            // function.title holds a string resource id, resolved here for the toolbar text.
            toolbarTitle.setText(getString(function.title));
        }

        // Each case sets the header, list label and button text for the flow and starts its scan
        // animation until a result arrives.
        switch (function)
        {
            case PHONE_BOOST:
                contentHeader.setText(R.string.memory_kill_found);
                selectAllLabel.setText(R.string.running_app);
                boostButton.setText(R.string.boost);

                rocketScanView.setVisibility(View.VISIBLE);
                rocketScanView.startScan();
                break;
            case CPU_COOLER:
                contentHeader.setText(R.string.further_optimize_cpu);
                selectAllLabel.setText(R.string.cpu_heating_app);
                boostButton.setText(R.string.cool_down);

                cpuScan.setVisibility(View.VISIBLE);
                cpuScan.startScan();
                break;

            case POWER_SAVING:
                contentHeader.setText(R.string.secretly_consuming_battery);
                selectAllLabel.setText(R.string.battery_draining_app);
                boostButton.setText(R.string.extend_battery_life);

                powerScanView.setVisibility(View.VISIBLE);
                powerScanView.startScan();
                break;
        }
    }

    private void initAdapter()
    {
        // CHECK_BOX mode lets each row toggle its item's check flag, which hasSelectedItems and
        // startAnimation later read.
        appAdapter = new AppSelectAdapter(this, AppSelectAdapter.TYPE_SELECT.CHECK_BOX, taskList);
        appList.setAdapter(appAdapter);

        // The scan starts as soon as the adapter is bound, so results can fill the list directly.
        scanApps();
    }

    /**
     * Only the flags change; each caller must notify the adapter itself for the rows to redraw.
     */
    private void setAllChecked(boolean check)
    {
        for (TaskInfo info : taskList)
            info.setChceked(check);
    }

    public void openAppSelector()
    {
        // Opened from the toolbar menu, with the IGNORE screen type.
        AppSelectActivity.start(this, AppSelectActivity.TYPE_SCREEN.IGNORE);
    }

    public void scanApps()
    {
        // Set before the task starts, so the menu cannot open during the scan.
        scanning = true;
        AppScanTask scanTask = new AppScanTask(new AppScanTask.ScanListener()
        {
            @Override
            public void onProgress(String value)
            {
                // The scanning label is bold markup, and the progress value follows it
                // unformatted, on the scan view that this function shows.
                ScanView scanView = function == Config.FUNCTION.CPU_COOLER ? cpuScan
                        : function == Config.FUNCTION.POWER_SAVING ? powerScanView : rocketScanView;
                scanView.setContent("<b>" + getString(R.string.scaning) + "</b>" + value);
            }

            @Override
            public void onResult(List<TaskInfo> result)
            {
                // A null result clears only the flag; the list, count, background and running scan
                // view stay as they were.
                scanning = false;
                if (result != null)
                {
                    // Sorting ignores case, so "alpha" comes before "Beta".
                    Collections.sort(result, (info1, info2) ->
                            info1.getTitle().compareToIgnoreCase(info2.getTitle()));

                    // The list is cleared and refilled rather than replaced, because the adapter
                    // holds this same list instance.
                    taskList.clear();
                    taskList.addAll(result);

                    // Every found app starts selected, and the select-all box is set to match.
                    setAllChecked(true);
                    selectAllCheck.setChecked(true);

                    appAdapter.notifyDataSetChanged();
                    // The count is the number of apps found; seven results show "7".
                    appCountText.setText(String.valueOf(result.size()));

                    boostLayout.setBackgroundResource(R.drawable.bg_boost_result_gradient);
                    // Stops the scan animation and shows the menu, now that a list is available.
                    revealTools();
                }
            }
        });
        // The thread pool executor runs the scan alongside other tasks instead of queuing it
        // behind them on the default serial executor.
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * The three finish hooks are passed as completion callbacks to their scan views and all end in
     * finishWithResult.
     */
    private void finishPhoneBoost()
    {
        finishWithResult();
    }

    private void finishCpuCooler()
    {
        finishWithResult();
    }

    private void finishPowerSaving()
    {
        finishWithResult();
    }

    private void finishWithResult()
    {
        // The result screen is started before finish so it is launched while this activity is
        // still running.
        scanning = false;
        openResultScreen(function);
        finish();
    }

    private void startAnimation()
    {
        // Each case fades in the active scan view over 1000 ms, then starts its boost animation;
        // that animation's callback closes the screen.
        switch (function)
        {
            case PHONE_BOOST:
                YoYo.with(Techniques.FadeIn)
                        .duration(1000)
                        .playOn(rocketScanView);
                rocketScanView.startBoost(() -> finishPhoneBoost());
                break;

            case CPU_COOLER:
                YoYo.with(Techniques.FadeIn)
                        .duration(1000)
                        .playOn(cpuScan);
                cpuScan.startBoost(() -> finishCpuCooler());
                break;

            case POWER_SAVING:
                YoYo.with(Techniques.FadeIn)
                        .duration(1000)
                        .playOn(powerScanView);
                // Only checked items are passed on; five scanned apps with two checked give a list
                // of two.
                List<TaskInfo> selectedList = new ArrayList<>();
                for (TaskInfo taskInfo : taskList)
                {
                    if (taskInfo.isChceked())
                        selectedList.add(taskInfo);
                }
                powerScanView.startBoost(selectedList, 300, () -> finishPowerSaving());
                break;
        }
    }


    private void startBoost()
    {
        scanning = true;

        // BoostTask receives taskList itself, including the check flag of every item, not a
        // filtered copy.
        BoostTask boostTask = new BoostTask(this, taskList);
        boostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The animation starts right after the task is queued, and the screen closes from the
        // animation's callback.
        startAnimation();
    }

    public void openResultScreen(Config.FUNCTION function)
    {
        Intent intent = new Intent(this, ResultActivity.class);
        // The function's id is sent as an extra; a null function sends the intent without one.
        if (function != null)
            intent.putExtra("data open result screen", function.id);
        startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_boost:
                // hasSelectedItems shows a toast when nothing is checked, so no boost starts on an
                // empty selection.
                if (hasSelectedItems())
                {
                    if (function == Config.FUNCTION.POWER_SAVING)
                    {
                        startBoost();
                    }
                    else
                    {
                        startBoost();
                    }
                }
                break;

            case R.id.cb_select_all:
                // The box has already toggled when the click arrives, so its new state is copied
                // to every item.
                setAllChecked(selectAllCheck.isChecked());
                appAdapter.notifyDataSetChanged();
                break;
            case R.id.im_back_toolbar:
                finish();
                break;
            case R.id.id_menu_toolbar:
                // The menu opens only while neither a scan nor a boost is running.
                if (!scanning)
                {
                    PopupMenu popup = new PopupMenu(this, menuIcon);
                    popup.getMenuInflater().inflate(R.menu.phone_boost_menu, popup.getMenu());
                    // Any menu item opens the app selector, since onMenuItemSelected does not look
                    // at which item was chosen.
                    popup.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
                    popup.show();
                }
                break;
        }
    }

    private boolean onMenuItemSelected(MenuItem item)
    {
        // Returning true marks the click as handled.
        openAppSelector();
        return true;
    }

    private void revealTools()
    {
        // The menu first becomes visible here, after a scan result.
        menuIcon.setVisibility(View.VISIBLE);

        switch (function)
        {
            case PHONE_BOOST:
                rocketScanView.stopScan();
                break;
            case CPU_COOLER:
                cpuScan.stopScan();
                break;
            case POWER_SAVING:
                powerScanView.stopScan();
                break;
        }

    }

    /**
     * Checks whether any app is selected
     *
     * @return true : has selected
     */
    private boolean hasSelectedItems()
    {
        // The loop stops at the first checked item; an empty list gives false and the toast.
        boolean hasSelected = false;
        for (TaskInfo info : taskList)
        {
            if (info.isChceked())
            {
                hasSelected = true;
                break;
            }
        }

        if (!hasSelected)
            Toast.makeText(this, getString(R.string.empty_item_select), Toast.LENGTH_LONG).show();

        return hasSelected;
    }


    public static void start(Context context, Config.FUNCTION function)
    {
        Intent intent = new Intent(context, PhoneBoostActivity.class);
        // The enum is stored as a serializable extra under the key onCreate reads; a null function
        // makes the new screen close at once.
        intent.putExtra("data open boost screen", function);
        context.startActivity(intent);
    }

    public void runPendingTasks()
    {
        // Each queued callable runs in order; an exception is printed and the loop goes on, and
        // the tasks stay in pendingTasks afterwards.
        Iterator<Callable<Void>> iterator = pendingTasks.iterator();
        while (iterator.hasNext())
        {
            Callable<Void> callable = iterator.next();
            try
            {
                callable.call();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code is paired with one check of the related setting; queued tasks run only
        // when that check now passes, and otherwise nothing happens.
        switch (requestCode)
        {
            case 112:
                if (PermissionUtils.hasUsageStatsPermission(this))
                {
                    runPendingTasks();
                }
                break;

            case 114:
                if (PermissionUtils.isNotificationListenerEnabled(this))
                {
                    runPendingTasks();
                }
                break;

            case 115:
                // Settings.System.canWrite exists only from API 23, so on older versions nothing
                // runs for this code; case 113 does the same with canDrawOverlays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (Settings.System.canWrite(this))
                    {
                        runPendingTasks();
                    }
                }
                break;

            case 113:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (Settings.canDrawOverlays(this))
                    {
                        runPendingTasks();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        // Codes 111 and 118 share one handler, and only the first grant result is checked.
        switch (requestCode)
        {
            case 111:
            case 118:
                // An empty result array, as from a cancelled request, skips the queued tasks.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Iterator<Callable<Void>> iterator = pendingTasks.iterator();
                    while (iterator.hasNext())
                    {
                        Callable<Void> callable = iterator.next();
                        try
                        {
                            callable.call();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // The queue is cleared after the run, so each task runs once per grant.
                    pendingTasks.clear();
                }
                break;
        }
    }
}
