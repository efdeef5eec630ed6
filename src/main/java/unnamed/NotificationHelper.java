/*
 * Posts one ongoing notification under the fixed ID, so each call replaces the one shown before
 * instead of adding another. The text line comes from the notify_texts array indexed by type. Each
 * of the four entry views gets its own PendingIntent opening HomeActivity with a JumpPage extra,
 * pairing ENTRIES and the local jumps array by index.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.garrilix.wifi.R;
import com.garrilix.wifi.main.activity.HomeActivity;

/**
 * The resident notification: a line of text picked by type (0-4) and entries that open
 * HomeActivity with their "JumpPage" value; a tap elsewhere opens the home tab.
 */
public class NotificationHelper {

    public static final int ID = 1001;
    private static final NotificationHelper INSTANCE = new NotificationHelper();
    /**
     * Order must match the jumps array in showNotification: entry i opens jumps[i].
     */
    private static final int[] ENTRIES = {R.id.notify_boost, R.id.notify_cool, R.id.notify_speed, R.id.notify_net};

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void showNotification(Context context, NotificationManager manager, int type) {
        String[] jumps = {HomeActivity.JUMP_SPEED_UP, HomeActivity.JUMP_WIFI_COOL, HomeActivity.JUMP_SPEED,
                HomeActivity.JUMP_NET_CHECK};
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_bar);
        // type indexes the string array directly; a value outside the array's range throws
        // ArrayIndexOutOfBoundsException.
        views.setTextViewText(R.id.notify_text, context.getResources().getStringArray(R.array.notify_texts)[type]);
        for (int i = 0; i < ENTRIES.length; i++) {
            // Request codes 1 to 4 keep the entries apart, with 0 used by the content intent.
            // Intents differing only in extras would otherwise match one PendingIntent, and
            // FLAG_UPDATE_CURRENT would leave every entry with the last page.
            views.setOnClickPendingIntent(ENTRIES[i], jump(context, jumps[i], i + 1));
        }
        manager.notify(ID, new NotificationCompat.Builder(context, ChannelHelper.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify)
                .setContent(views)
                .setContentIntent(jump(context, HomeActivity.JUMP_HOME, 0))
                .setOngoing(true)
                .build());
    }

    /** Before 7.0: NotificationCompat builds the same notification for the older system. */
    public void showNotificationCompat(Context context, NotificationManager manager, int type) {
        showNotification(context, manager, type);
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extra on an existing matching PendingIntent; FLAG_IMMUTABLE
     * stops the receiver from filling in the intent.
     */
    private static PendingIntent jump(Context context, String page, int requestCode) {
        Intent intent = new Intent(context, HomeActivity.class).putExtra("JumpPage", page)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
