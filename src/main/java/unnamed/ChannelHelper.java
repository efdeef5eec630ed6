/*
 * Registers the channel the resident notification posts to, with the fixed id wifi_bar and low
 * importance. Creating a channel again with an existing id only updates its name. This needs
 * Android 8.0 or later, where NotificationChannel exists.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.garrilix.wifi.R;

/**
 * The notification channel (8.0+) of the resident notification NotificationHelper posts.
 */
public class ChannelHelper {

    public static final String CHANNEL_ID = "wifi_bar";

    public static void createChannel(Context context) {
        context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                CHANNEL_ID, context.getString(R.string.notify_channel), NotificationManager.IMPORTANCE_LOW));
    }
}
