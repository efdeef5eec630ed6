package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Asks for the device's OAID. There is no vendor id service here, so the listener gets what the
 * device gives: an empty id.
 */
public class OaidHelper {

    public interface IdsListener {
        void onIdsAvailable(@NonNull String oaid);
    }

    private final IdsListener listener;

    public OaidHelper(IdsListener listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        listener.onIdsAvailable("");
    }
}
