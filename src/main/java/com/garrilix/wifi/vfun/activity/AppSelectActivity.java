/*
 * Turns the installed apps into TaskInfo items, ticks each one whose package is in Config's ignore
 * list, and hands that same list to AppSelectAdapter, whose check boxes change the items in place.
 * onPause then rebuilds the ignore list from the ticks and writes it to Hawk under
 * Config.KEY_IGNORE.
 */
package com.garrilix.wifi.vfun.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.TaskInfo;
import com.garrilix.wifi.vfun.adapter.AppSelectAdapter;
import com.garrilix.wifi.vfun.utils.Config;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ignore list: the installed (non-system) apps, checked when the scan skips them. The
 * checked ones are saved when the screen is left.
 */
public class AppSelectActivity extends BaseActivity
{

    public enum TYPE_SCREEN
    {
        IGNORE
    }

    private final List<TaskInfo> apps = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_select);
        findViewById(R.id.im_back_toolbar).setOnClickListener(v -> finish());
        PackageManager pm = getPackageManager();
        List<String> ignored = Config.getIgnoreList();
        for (ApplicationInfo info : pm.getInstalledApplications(0))
        {
            // System apps and this app itself are left out, so neither can be put on the list
            // here.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(getPackageName()))
            {
                TaskInfo app = new TaskInfo(info.packageName, pm.getApplicationLabel(info).toString(),
                        pm.getApplicationIcon(info));
                // The starting tick comes from the saved list, so reopening the screen shows the
                // earlier choices.
                app.setChceked(ignored.contains(info.packageName));
                apps.add(app);
            }
        }
        // Sorted by label ignoring case, so "alpha" comes before "Beta".
        Collections.sort(apps, (a, b) -> a.getTitle().compareToIgnoreCase(b.getTitle()));
        RecyclerView list = findViewById(R.id.rcv_app);
        // The adapter gets the apps list itself, which is how onPause sees the user's ticks.
        list.setAdapter(new AppSelectAdapter(this, AppSelectAdapter.TYPE_SELECT.CHECK_BOX, apps));
    }

    @Override
    protected void onPause()
    {
        // This saves every time the screen loses focus, not only on finish. The saved list is
        // replaced as a whole, so an unticked app is removed, and a saved package that is no
        // longer installed drops out too.
        super.onPause();
        List<String> ignored = new ArrayList<>();
        for (TaskInfo app : apps)
        {
            if (app.isChceked())
            {
                ignored.add(app.getPackageName());
            }
        }
        Hawk.put(Config.KEY_IGNORE, ignored);
    }

    /** IGNORE is the only screen. */
    public static void start(Context context, TYPE_SCREEN type)
    {
        context.startActivity(new Intent(context, AppSelectActivity.class));
    }
}
