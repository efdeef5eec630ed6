/*
 * Shows the amount given to showDialog in a dialog fragment, carrying it through the fragment
 * arguments under "money" so onCreateView can read it back, also when the fragment is recreated.
 * isDouble decides the title, the button text and the flag sent with the event and the listener
 * call. A subclass that overrides it to return 1 therefore turns the same layout into the doubling
 * variant. A click runs three steps in order: post the event, call the listener, then dismiss.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.NewUserRedPacketEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The new-user red packet: shows the money; its button posts NewUserRedPacketEvent(false), tells
 * the listener and closes the dialog. It can't be cancelled, so the flow always ends there.
 */
public class NewUserDialog extends DialogFragment {

    /**
     * Null until setListener is called; the click handler checks it before use.
     */
    private RedPacketListener listener;

    public static NewUserDialog newInstance() {
        return new NewUserDialog();
    }

    /** 1 for the doubling dialog, else 0. */
    int isDouble() {
        return 0;
    }

    public void showDialog(FragmentManager fm, String tag, String money) {
        // A call while this instance is already attached returns at once, so it is never shown
        // twice or given new arguments mid-display.
        if (isAdded()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("money", money);
        setArguments(args);
        setCancelable(false);
        show(fm, tag);
    }

    public void setListener(RedPacketListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_red_packet, container, false);
        String money = getArguments().getString("money");
        // Read once for the texts and the event; the listener call reads isDouble again at click
        // time.
        boolean twice = isDouble() == 1;
        ((TextView) view.findViewById(R.id.red_packet_title)).setText(twice ? R.string.double_title : R.string.new_user_title);
        ((TextView) view.findViewById(R.id.red_packet_money)).setText(getString(R.string.red_packet_money, money));
        TextView button = view.findViewById(R.id.red_packet_button);
        button.setText(twice ? R.string.double_get : R.string.red_packet_get);
        button.setOnClickListener(v -> {
            EventBus.getDefault().post(new NewUserRedPacketEvent(twice));
            if (listener != null) {
                listener.onReceived(isDouble(), money);
            }
            // Skips dismissal when the dialog is already gone; dismissAllowingStateLoss avoids an
            // exception if the click lands after the host saved its state.
            if (isShowing()) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
