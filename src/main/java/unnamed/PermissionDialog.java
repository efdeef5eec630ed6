package unnamed;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.ExitAppEvent;
import com.garrilix.wifi.utils.NetworkUtils;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

/**
 * Offered on back: asks for the permission the WiFi functions need. "去开启" requests it (request
 * 100; the host passes the answer to onRequestPermissionsResult), "退出" posts ExitAppEvent(true),
 * "不再提醒" stores KEY_NO_SHOW_REMIND_DIALOG. Granted, it stops the reminders too; denied, it posts
 * ExitAppEvent(false), which offers the dialog again.
 */
public class PermissionDialog extends DialogFragment {

    public static PermissionDialog newInstance() {
        return new PermissionDialog();
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.perm_title)
                .setMessage(R.string.perm_message)
                .setPositiveButton(R.string.perm_open, (d, w) ->
                        ActivityCompat.requestPermissions(getActivity(), NetworkUtils.PERMISSIONS, 100))
                .setNegativeButton(R.string.perm_exit, (d, w) -> EventBus.getDefault().post(new ExitAppEvent(true)))
                .setNeutralButton(R.string.perm_no_remind, (d, w) -> Hawk.put("KEY_NO_SHOW_REMIND_DIALOG", true))
                .create();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            Hawk.put("KEY_NO_SHOW_REMIND_DIALOG", true);
        } else {
            EventBus.getDefault().post(new ExitAppEvent(false));
        }
    }
}
