package unnamed;

import android.app.Activity;

public class FloatGuideController {

    public interface Listener {
    }

    public static FloatGuideController create(Activity activity) {
        return new FloatGuideController();
    }

    public void setListener(Listener listener) {
    }

    public void show(Activity activity) {
    }

    public void hide() {
    }

    public void reset() {
    }

    public void refresh() {
    }

    public void showReward(String aid) {
    }

    public void destroy() {
    }
}
