package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void showNotification(Context context, NotificationManager manager, int type) {
        // TODO(C)
    }

    public void showNotificationCompat(Context context, NotificationManager manager, int type) {
        // TODO(C)
    }
}
