// Stand-in for the ad video SDK's VideoPresenter (not available here): a plain singleton that loads
// and releases nothing.
package unnamed;

import android.content.Context;

public class VideoPresenter {

    private static VideoPresenter instance;

    public static synchronized VideoPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPresenter();
        }
        return instance;
    }

    public void release() {
    }
}
