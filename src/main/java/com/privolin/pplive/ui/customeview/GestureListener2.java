package com.privolin.pplive.ui.customeview;

import android.view.GestureDetector;

/**
 * Gesture listener of PullToRefreshRecyclerView2. That list only feeds it the touches it handles
 * itself (the pull to refresh, which SwipeRefreshLayout already runs), so every default applies.
 */
class GestureListener2 extends GestureDetector.SimpleOnGestureListener {

    final PullToRefreshRecyclerView2<?> host;

    GestureListener2(PullToRefreshRecyclerView2<?> host) {
        this.host = host;
    }
}
