package unnamed;

import com.garrilix.wifi.utils.ApiClient;
import com.google.gson.JsonObject;

/**
 * Asks the API to double the new-user red packet. The callback gets the answer (gold added, new
 * total) with type 1, or the error with state -1.
 */
public class RedPacketDoubleRequester {

    private final RedPacketCallback callback;

    public RedPacketDoubleRequester(RedPacketCallback callback) {
        this.callback = callback;
    }

    public void request(String sid, String userId, String extra) {
        ApiClient.get("redpacket/double", JsonObject.class, new ApiClient.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                callback.onSuccess(data, 1);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg, -1);
            }
        }, "sid", sid, "did", userId, "extra", extra);
    }
}
