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
