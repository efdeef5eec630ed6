package unnamed;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class NewUserDialog extends DialogFragment {

    public static NewUserDialog newInstance() {
        return new NewUserDialog();
    }

    public void showDialog(FragmentManager fm, String tag, String money) {
        // TODO(C)
    }

    public void setListener(RedPacketListener listener) {
    }

    public boolean isShowing() {
        return false;
    }
}
