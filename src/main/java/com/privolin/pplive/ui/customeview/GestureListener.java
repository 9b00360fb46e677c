package com.privolin.pplive.ui.customeview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Feeds the host's end-of-list drag: each vertical scroll step sets the drag amount (half the
 * finger's movement). A mostly horizontal move turns interception off until the next touch down,
 * so swipeable rows get the gesture.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final PullToRefreshRecyclerView<?> host;

    GestureListener(PullToRefreshRecyclerView<?> host) {
        this.host = host;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        host.interceptEnabled = true;
        host.dragRatio = 0;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            host.interceptEnabled = false;
        }
        host.dragRatio = distanceY / 2;
        return false;
    }
}
