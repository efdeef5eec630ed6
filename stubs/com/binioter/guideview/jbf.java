// Stand-in for the guideview library (not served by the registry): a built guide.
package com.binioter.guideview;

import android.app.Activity;

public class jbf {

    public void atbj(boolean value) {
    }

    public void faqjd(Activity activity) {
        // TODO(C)
    }
}
