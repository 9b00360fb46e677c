package com.privolin.pplive.ui.customeview;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Ends the host's spring-back: the drag offset is cleared once the list is back in place.
 */
class RefreshAnimListener implements ViewPropertyAnimatorListener {

    final PullToRefreshRecyclerView<?> host;

    RefreshAnimListener(PullToRefreshRecyclerView<?> host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        host.scrollOffset = 0;
        host.springingBack = false;
    }

    @Override
    public void onAnimationCancel(View view) {
        onAnimationEnd(view);
    }
}
