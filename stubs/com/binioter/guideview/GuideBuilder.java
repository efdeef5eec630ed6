// Stand-in for the guideview library (not served by the registry): collects what a guide shows
// (the target view, the dim's alpha, the highlight's paddings, corner and shape, the touch flags,
// the listener and the component) and builds the guide that draws it over an activity.
package com.binioter.guideview;

import android.view.View;

public class GuideBuilder {

    /**
     * Told when the guide shows, is dismissed by a tap or is skipped with its skip button; ffja is
     * not called by this stand-in.
     */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();

        void onSkip();

        void ffja();
    }

    View target;
    int alpha;
    int padX;
    int padY;
    int corner;
    int shape;
    boolean overlayTarget;
    boolean autoDismiss = true;
    boolean outsideTouchable;
    OnVisibilityChangedListener listener;
    Component component;

    /** The view to highlight. */
    public GuideBuilder setTargetView(View target) {
        this.target = target;
        return this;
    }

    /** Alpha (0-255) of the dim over the screen. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Padding (dp) around the highlight on every side. */
    public GuideBuilder setHighTargetPadding(int padding) {
        padX = padding;
        padY = padding;
        return this;
    }

    /** Corner radius (dp) of a rectangular highlight. */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** Left and right padding (dp) of the highlight. */
    public GuideBuilder mtda(int padding) {
        padX = padding;
        return this;
    }

    /** Top and bottom padding (dp) of the highlight. */
    public GuideBuilder maqtq(int padding) {
        padY = padding;
        return this;
    }

    /** true: the dim covers the target too. */
    public GuideBuilder setOverlayTarget(boolean value) {
        overlayTarget = value;
        return this;
    }

    /** true: any tap dismisses the guide; false: only a tap on the target. */
    public GuideBuilder setAutoDismiss(boolean value) {
        autoDismiss = value;
        return this;
    }

    /** true: taps beside the target reach the screen below. */
    public GuideBuilder setOutsideTouchable(boolean value) {
        outsideTouchable = value;
        return this;
    }

    /** Shape of the highlight: 1 a circle, otherwise a rounded rectangle. */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        shape = style;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        this.component = component;
        return this;
    }

    /** Builds the guide. */
    public Guide createGuide() {
        return new Guide(this);
    }
}
