/*
 * Scroller that stretches or shortens every timed scroll by scrollFactor, which starts at 1 and
 * can be changed at any time.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scroll durations are multiplied by a factor.
 */
class DurationScroller extends Scroller {

    private double scrollFactor = 1;

    DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to an int: 250 ms becomes 375 with factor 1.5 and 500 with
        // factor 2.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
