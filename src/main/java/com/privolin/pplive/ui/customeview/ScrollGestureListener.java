package com.privolin.pplive.ui.customeview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Lets a ViewPagerCustomDuration take over only sideways gestures: a mostly horizontal scroll lifts
 * the intercept block and is reported to the direction listener.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ViewPagerCustomDuration pager;

    ScrollGestureListener(ViewPagerCustomDuration pager) {
        this.pager = pager;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            pager.blockIntercept = false;
            if (pager.scrollDirectionListener != null) {
                pager.scrollDirectionListener.onScroll(distanceX > 0
                        ? ViewPagerCustomDuration.SCROLL_DIRECTION.SCROLL_LEFT
                        : ViewPagerCustomDuration.SCROLL_DIRECTION.SCROLL_RIGHT, distanceX);
            }
        }
        return false;
    }
}
