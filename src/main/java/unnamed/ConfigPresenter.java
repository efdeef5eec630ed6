package unnamed;

import com.garrilix.AppApplication;
import com.garrilix.wifi.bean.AppConfigBean;
import com.garrilix.wifi.utils.ApiClient;
import com.garrilix.wifi.utils.LogUtils;
import com.orhanobut.hawk.Hawk;

/**
 * Fetches the app config from the API in the background and keeps it in AppConfigHolder and the
 * Hawk cache.
 */
public class ConfigPresenter {

    public static final String KEY_APP_CONFIG = "KEY_APP_CONFIG";

    public void load() {
        load(null);
    }

    /**
     * done runs on the main thread once the request has ended, loaded or not.
     */
    public void load(Runnable done) {
        ApiClient.get("config", AppConfigBean.class, new ApiClient.Callback<AppConfigBean>() {
            @Override
            public void onSuccess(AppConfigBean data) {
                if (data != null) {
                    AppConfigHolder.appConfig = data;
                    Hawk.put(KEY_APP_CONFIG, data);
                }
                if (done != null) done.run();
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.e("ConfigPresenter", "config failed: " + msg);
                if (done != null) done.run();
            }
        }, "sid", AppApplication.getSid());
    }
}
