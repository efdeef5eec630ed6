package com.garrilix.wifi.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.utils.ApiClient;
import com.garrilix.wifi.utils.LogUtils;
import com.google.gson.JsonObject;

/**
 * Asks the API whether a version newer than the app's exists; if so it shows the update dialog,
 * whose button opens the download address.
 */
public class AppUpdatePresenter {

    /** Set once the user left for the download, so a later resume checks again. */
    public boolean resumed;
    private final Activity activity;
    private AlertDialog dialog;

    public AppUpdatePresenter(Activity activity) {
        this.activity = activity;
    }

    /** source: where the check comes from ("3": the me tab's upgrade entry, "" otherwise). */
    public void checkUpdate(String source) {
        int version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        ApiClient.get("update/check", JsonObject.class, new ApiClient.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                if (!data.get("update").getAsBoolean() || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
                    return;
                }
                String url = data.get("url").getAsString();
                dialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.update_title, data.get("version_name").getAsString()))
                        .setMessage(data.get("content").getAsString())
                        .setPositiveButton(R.string.update_now, (d, w) -> {
                            resumed = true;
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        })
                        .show();
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.e("AppUpdatePresenter", "update check failed: " + msg);
            }
        }, "sid", AppApplication.getSid(), "version", String.valueOf(version), "source", source);
    }
}
