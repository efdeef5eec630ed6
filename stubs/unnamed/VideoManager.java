// Stand-in for the ad video SDK's VideoManager (not available here): a plain singleton that loads
// and releases nothing.
package unnamed;

import android.content.Context;

public class VideoManager {

    private static VideoManager instance;

    public static synchronized VideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    public void release() {
    }
}
