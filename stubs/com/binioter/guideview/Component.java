// Stand-in for the guideview library (not served by the registry): a view shown beside the
// highlighted target of a guide.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {

    View getView(LayoutInflater inflater);
}
