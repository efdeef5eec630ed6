package com.garrilix.wifi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garrilix.AppApplication;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Device login: the sid the API hands out is kept under "sid" in PrefUtils.
 */
public class LoginUtils {

    public static void init() {
        init(null);
    }

    /**
     * Logs the device in when no sid is stored yet; done runs on the main thread afterwards.
     */
    public static void init(Runnable done) {
        Context context = AppApplication.getAppContext();
        if (isLoggedIn()) {
            if (done != null) done.run();
            return;
        }
        String deviceId = PrefUtils.getString("device_id", context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PrefUtils.putString("device_id", deviceId, context);
        }
        ApiClient.get("device/login", JsonObject.class, new ApiClient.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                PrefUtils.putString("sid", data.get("sid").getAsString(), context);
                if (done != null) done.run();
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.e("LoginUtils", "login failed: " + msg);
                if (done != null) done.run();
            }
        }, "device_id", deviceId, "oaid", AppApplication.oaid, "channel", AppApplication.getChannel());
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(PrefUtils.getString("sid", AppApplication.getAppContext()));
    }

    /**
     * Login is no bar to the permission dialog: it opens whenever back asks for it
     * (HomeActivity.onBackPressed decides when), so back always leads out.
     */
    public static boolean canShowPermissionDialog() {
        return true;
    }
}
