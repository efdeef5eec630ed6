// Stand-in for the ad video SDK's VideoPreloader (not available here): a plain singleton that loads
// and releases nothing.
package unnamed;

import android.content.Context;

public class VideoPreloader {

    private static VideoPreloader instance;

    public static synchronized VideoPreloader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPreloader();
        }
        return instance;
    }

    public void release() {
    }
}
