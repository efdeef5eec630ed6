package unnamed;

import com.garrilix.wifi.utils.ApiClient;
import com.google.gson.JsonObject;

/**
 * Asks the API to credit the new-user red packet; the view gets the gold credited and the user id,
 * or the error.
 */
public class RedPacketPresenter {

    private final DeviceView view;

    public RedPacketPresenter(DeviceView view) {
        this.view = view;
    }

    public void request(String sid) {
        ApiClient.get("redpacket/newuser", JsonObject.class, new ApiClient.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                view.onSuccess(data.get("gold").getAsInt(), data.get("did").getAsString());
            }

            @Override
            public void onFailure(String msg) {
                view.onError(msg);
            }
        }, "sid", sid);
    }
}
