package unnamed;

import android.support.v4.app.FragmentManager;

public class WebDialogManager {

    private static final WebDialogManager INSTANCE = new WebDialogManager();

    public static WebDialogManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return false;
    }

    public void show(FragmentManager fm, String tag, String url) {
        // TODO(C)
    }
}
