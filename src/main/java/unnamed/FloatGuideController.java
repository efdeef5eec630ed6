package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.utils.PermissionUtils;

/**
 * The float guide: a bar above the tabs asking for the overlay permission the floating speed
 * window needs; its button opens the system page that grants it. It shows where wanted (show,
 * hide) while the permission is missing.
 */
public class FloatGuideController {

    /** Told when the user taps the guide's button. */
    public interface Listener {
        void onOpen();
    }

    private final View bar;
    private final TextView text;
    private Listener listener;
    private boolean wanted;

    private FloatGuideController(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        bar = LayoutInflater.from(activity).inflate(R.layout.home_float_guide, content, false);
        text = bar.findViewById(R.id.float_guide_text);
        bar.findViewById(R.id.float_guide_open).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOpen();
            }
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        });
        content.addView(bar);
    }

    public static FloatGuideController create(Activity activity) {
        return new FloatGuideController(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        wanted = true;
        refresh();
    }

    public void hide() {
        wanted = false;
        bar.setVisibility(View.GONE);
    }

    /** Back to the plain guide text, hidden until refreshed. */
    public void reset() {
        text.setText(R.string.float_guide);
        bar.setVisibility(View.GONE);
    }

    /** Shows the guide where it is wanted and the permission is still missing, else hides it. */
    public void refresh() {
        bar.setVisibility(wanted && !PermissionUtils.hasPermission(8) ? View.VISIBLE : View.GONE);
    }

    /** Tells the user the reward of the ad aid has arrived. */
    public void showReward(String aid) {
        text.setText(R.string.float_reward);
        bar.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        ((ViewGroup) bar.getParent()).removeView(bar);
    }
}
