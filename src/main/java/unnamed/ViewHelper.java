package unnamed;

import android.app.Activity;

public class ViewHelper {

    public ViewHelper(Activity activity) {
    }
}
