package unnamed;

import android.content.Context;

public class ChannelHelper {

    public static void createChannel(Context context) {
        // TODO(C)
    }
}
