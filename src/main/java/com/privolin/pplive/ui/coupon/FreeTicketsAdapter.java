/*
 * Drives the free tickets list of FragmentFreeTickets with the same row layout and holder class as
 * the coupon package list. No data is bound into rows, so each row only gets a
 * FreeTicketClickListener. The refresh and load-more hooks are empty, so they take no action.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

class FreeTicketsAdapter extends PullToRefreshRecyclerView<String> {

    final FragmentFreeTickets fragment;

    FreeTicketsAdapter(FragmentFreeTickets fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener captures only the adapter, so every row behaves the same.
        holder.itemView.setOnClickListener(new FreeTicketClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.hostActivity).inflate(R.layout.fragment_my_coupon_item, null);
        return fragment.new CouponViewHolder(view);
    }

    @Override
    public int getBaseItemViewType(int position) {
        return 0;
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onLoadMore() {

    }
}
