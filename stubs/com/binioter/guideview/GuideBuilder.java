// Stand-in for the guideview library (not served by the registry): builds a guide overlay.
package com.binioter.guideview;

import android.view.View;

public class GuideBuilder {

    public interface ffja {
        void jafq();

        void onDismiss();

        void tzjd();

        void ffja();
    }

    public GuideBuilder jdatm(View target) {
        return this;
    }

    public GuideBuilder jafq(int alpha) {
        return this;
    }

    public GuideBuilder fql(int padding) {
        return this;
    }

    public GuideBuilder jbf(int corner) {
        return this;
    }

    public GuideBuilder mtda(int padding) {
        return this;
    }

    public GuideBuilder maqtq(int padding) {
        return this;
    }

    public GuideBuilder faqjd(boolean value) {
        return this;
    }

    public GuideBuilder jtjk(boolean value) {
        return this;
    }

    public GuideBuilder atbj(boolean value) {
        return this;
    }

    public GuideBuilder baj(int style) {
        return this;
    }

    public GuideBuilder jtft(ffja listener) {
        return this;
    }

    public GuideBuilder tzjd(Component component) {
        return this;
    }

    public jbf ffja() {
        return new jbf(); // TODO(C)
    }
}
