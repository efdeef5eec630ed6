package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.garrilix.wifi.R;

/**
 * The tip a guide shows beside its highlighted target (the me tab, an image task).
 */
public class GuideComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.home_guide_tip, null);
    }
}
