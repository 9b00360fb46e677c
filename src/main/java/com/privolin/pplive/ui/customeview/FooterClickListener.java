package com.privolin.pplive.ui.customeview;

import android.view.View;

/**
 * Footer tap: a listener set on the host takes the tap; otherwise the next page is loaded when
 * more pages remain and no load is running.
 */
class FooterClickListener implements View.OnClickListener {

    final PullToRefreshRecyclerView<?> host;

    FooterClickListener(PullToRefreshRecyclerView<?> host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.footerViewClickListener != null) {
            host.footerViewClickListener.onClick(v);
        } else if (host.canLoadMore && !host.refreshing) {
            host.refreshing = true;
            host.footerView.setLoadingText("加载中...");
            host.footerView.setProgressBarVisibility(View.VISIBLE);
            host.onLoadMore();
        }
    }
}
