package com.privolin.pplive.ui.customeview;

import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags a BounceRecyclerView's list past its ends: a scroll that the list cannot follow because it
 * is at its top (pulling down) or its bottom (pushing up) moves the list instead.
 */
class BounceGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BounceRecyclerView view;

    BounceGestureListener(BounceRecyclerView view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean atTop = !ViewCompat.canScrollVertically(view.recyclerView, -1);
        boolean atBottom = !ViewCompat.canScrollVertically(view.recyclerView, 1);
        if ((atTop && distanceY < 0) || view.isTopBounce) {
            view.isTopBounce = true;
            view.applyDrag(distanceY);
            return true;
        }
        if ((atBottom && distanceY > 0) || view.isBottomBounce) {
            view.isBottomBounce = true;
            view.applyDrag(distanceY);
            return true;
        }
        return false;
    }
}
