package com.privolin.pplive.ui.customeview;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Ends a BounceRecyclerView reset: once the list is back at 0 the offset is cleared and touches
 * are handled normally again.
 */
class BounceAnimatorListener implements ViewPropertyAnimatorListener {

    final BounceRecyclerView view;

    BounceAnimatorListener(BounceRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(View v) {
    }

    @Override
    public void onAnimationEnd(View v) {
        view.offsetY = 0;
        view.isTopBounce = false;
        view.isBottomBounce = false;
        view.isResetting = false;
        view.isResetStarted = false;
    }

    @Override
    public void onAnimationCancel(View v) {
        onAnimationEnd(v);
    }
}
