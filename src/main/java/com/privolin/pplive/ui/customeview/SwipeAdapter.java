/*
 * Feeds a PullToRefreshRecyclerView's rows into a SwipeAdapterBase. The host's data list sets the
 * count, and the host's own base methods create and bind every position except the last. The host
 * keeps the row logic, while the base class closes and tracks the swipe rows. The last position is
 * the footer, built around the host's single footerView.
 */
package com.privolin.pplive.ui.customeview;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;

import com.privolin.pplive.ui.customeview.swipe_layout.SwipeAdapterBase;

/**
 * Adapter of a PullToRefreshRecyclerView whose rows swipe open: the host's rows plus the footer
 * row, like the host's own ItemAdapter. Bound rows start closed.
 */
class SwipeAdapter extends SwipeAdapterBase {

    final PullToRefreshRecyclerView<?> host;
    final int[] swipeIds;

    SwipeAdapter(PullToRefreshRecyclerView<?> host, int[] swipeIds) {
        this.host = host;
        this.swipeIds = swipeIds;
    }

    @Override
    public int getItemCount() {
        // One extra position after the data holds the footer, so an empty list still has one row.
        return host.datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // -100 marks the footer, and onCreateViewHolder tests for it, so the host's own view types
        // must differ from it.
        return position == host.datas.size() ? -100 : host.getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -100) {
            // The footer takes the host's current width and wraps its height, and the same
            // footerView instance goes into each footer holder.
            host.footerView.setLayoutParams(
                    new ViewGroup.LayoutParams(host.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            host.footerView.setGravity(Gravity.CENTER);
            return new FooterViewHolder(host.footerView);
        }
        return host.onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is never bound. Data rows first have their swipeIds layouts closed and
        // registered, then get their content from the host, so recycled rows do not appear swiped
        // open.
        if (position != host.datas.size()) {
            bindSwipeLayouts(holder.itemView, swipeIds);
            host.onBindBaseViewHolder(holder, position);
        }
    }
}
