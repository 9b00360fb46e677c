/*
 * Forwards every scroll callback to the host's optional listener, then checks on scroll idle
 * whether to start loading the next page.
 */
package com.privolin.pplive.ui.customeview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Passes scroll events on to the host's listener and loads the next page when scrolling stops
 * with the footer row in view.
 */
class ScrollListener extends RecyclerView.OnScrollListener {

    final PullToRefreshRecyclerView<?> host;

    ScrollListener(PullToRefreshRecyclerView<?> host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (host.scrollListener != null) {
            host.scrollListener.onScrollStateChanged(recyclerView, newState);
        }
        // The footer row sits at index datas.size(), one past the last data item, so seeing it as
        // the last visible row means the end was reached. refreshing is set before onLoadMore so
        // that later idle events do not start a second load until the host clears the flag.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && host.canLoadMore && !host.refreshing
                && host.layoutManager.findLastVisibleItemPosition() == host.datas.size()) {
            host.refreshing = true;
            host.footerView.setLoadingText("加载中...");
            host.footerView.setProgressBarVisibility(View.VISIBLE);
            host.onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (host.scrollListener != null) {
            host.scrollListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
