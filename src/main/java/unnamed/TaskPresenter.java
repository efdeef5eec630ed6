package unnamed;

import com.garrilix.wifi.utils.ApiClient;
import com.garrilix.wifi.utils.LogUtils;
import com.google.gson.JsonObject;

/**
 * Reports a task the user has met (type "4": the me-tab guide was shown) to the API.
 */
public class TaskPresenter {

    public void report(String sid, String type) {
        ApiClient.get("task/report", JsonObject.class, new ApiClient.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                LogUtils.d("TaskPresenter", "reported " + type);
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.e("TaskPresenter", "report " + type + " failed: " + msg);
            }
        }, "sid", sid, "type", type);
    }
}
