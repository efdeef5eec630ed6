/*
 * Builds one highlight guide over the target view with GuideBuilder: alpha 220, target corner 30,
 * auto-dismissing, with outside touches blocked. It is shown through the main-looper handler 300
 * ms later. The static HomeActivity.guideShowing flag is shared with the other guides: it is set
 * when this guide appears and cleared when it goes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.binioter.guideview.GuideBuilder;
import com.binioter.guideview.Guide;
import com.garrilix.wifi.main.activity.HomeActivity;
import com.orhanobut.hawk.Hawk;

/**
 * Step 2 of the home guide: highlights the gold pool of the user row; its dismissal asks for the
 * next step.
 */
public class ViewHelper {

    private final Activity activity;
    /**
     * Set before the guide is built, so the once-only rule counts calls, not guides that actually
     * appeared.
     */
    private boolean shown;

    public ViewHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows at most once per helper, and not while another guide is up.
     */
    public void showGuide(View target, GoldListener listener) {
        if (shown || HomeActivity.guideShowing) {
            return;
        }
        shown = true;
        Guide guide = new GuideBuilder().setTargetView(target).setAlpha(220).setHighTargetCorner(30)
                .mtda(10).maqtq(10).setOverlayTarget(false).setAutoDismiss(true).setOutsideTouchable(false)
                .setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                        HomeActivity.guideShowing = true;
                    }

                    @Override
                    public void onDismiss() {
                        // Cleared before asking for the next step, so that step's own guideShowing
                        // check lets it through.
                        HomeActivity.guideShowing = false;
                        listener.onGuideRequest();
                    }

                    @Override
                    public void onSkip() {
                        Hawk.put("KEY_WIFI_GUIDE_SKIP", true);
                    }

                    @Override
                    public void ffja() {
                    }
                }).addComponent(new GuideComponent()).createGuide();
        guide.setShouldCheckLocInWindow(true);
        // KEY_WIFI_GUIDE_1 is written only when the delayed show runs, not when showGuide returns.
        ThreadUtils.postDelayed(() -> {
            guide.show(activity);
            Hawk.put("KEY_WIFI_GUIDE_1", true);
        }, 300L);
    }
}
