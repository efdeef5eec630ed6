package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class WeakHandler extends Handler {

    public interface Callback {
        void handleMessage(Message msg);
    }

    public WeakHandler(Callback callback) {
        super(Looper.getMainLooper());
    }
}
