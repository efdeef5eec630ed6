// Stand-in for the vendor's device-id (OAID) service, which can't be had here: the listener gets
// what the device gives, an empty id.
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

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
