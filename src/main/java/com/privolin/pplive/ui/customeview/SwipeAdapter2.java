/*
 * Does the same row work as SwipeAdapter, for a PullToRefreshRecyclerView2 host. Data positions go
 * to the host's base create and bind methods, with swipe layouts reset first, and the one position
 * after the data is the footer.
 */
package com.privolin.pplive.ui.customeview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.privolin.pplive.ui.customeview.swipe_layout.SwipeAdapterBase;

/**
 * Adapter of a PullToRefreshRecyclerView2 whose rows swipe open: the host's rows plus the footer
 * row, like the host's own ItemAdapter. Bound rows start closed.
 */
class SwipeAdapter2 extends SwipeAdapterBase {

    final PullToRefreshRecyclerView2<?> host;
    final int[] swipeIds;

    SwipeAdapter2(PullToRefreshRecyclerView2<?> host, int[] swipeIds) {
        this.host = host;
        this.swipeIds = swipeIds;
    }

    @Override
    public int getItemCount() {
        return host.datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Here the footer type is -1, so the host's base view types must differ from it.
        return position == host.datas.size() ? -1 : host.getBaseItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // Unlike SwipeAdapter, this code does not change the footer view's layout params or
            // gravity.
            return new FooterViewHolder(host.footerView);
        }
        return host.onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row is skipped; only data rows are closed, registered and bound.
        if (position != host.datas.size()) {
            bindSwipeLayouts(holder.itemView, swipeIds);
            host.onBindBaseViewHolder(holder, position);
        }
    }
}
