package unnamed;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DoubleRedPacketDialog extends DialogFragment {

    public static DoubleRedPacketDialog newInstance() {
        return new DoubleRedPacketDialog();
    }

    public void showDialog(FragmentManager fm, String tag, String money) {
        // TODO(C)
    }

    public void setListener(RedPacketListener listener) {
    }
}
