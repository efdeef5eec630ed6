package unnamed;

import android.support.v4.app.DialogFragment;

public class PermissionDialog extends DialogFragment {

    public static PermissionDialog newInstance() {
        return new PermissionDialog();
    }

    public boolean isShowing() {
        return false;
    }
}
