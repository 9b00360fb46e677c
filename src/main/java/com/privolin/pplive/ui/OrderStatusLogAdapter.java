/*
 * Shows an order's status history as a vertical timeline inside a pull-to-refresh list and drives
 * the fragment's paging. Each row has a ball with connector lines above and below it. The first
 * row loses its upper line, and the last row loses its lower line and gets the light ball. Refresh
 * sets the fragment's page to 1 and load-more increments it. Both then call requestOrderStatus, so
 * the page number lives in the fragment.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.privolin.pplive.R;
import com.privolin.pplive.model.OrderStatusLog;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import java.sql.Date;

class OrderStatusLogAdapter extends PullToRefreshRecyclerView<OrderStatusLog> {
    final FragmentOrderStatus fragment;

    OrderStatusLogAdapter(FragmentOrderStatus fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A position past the data or a null entry leaves the holder as it was last bound.
        if (getDatas() != null && i < getDatas().size()) {
            OrderStatusLog log = getDatas().get(i);
            if (log != null) {
                FragmentOrderStatus.OrderStatusViewHolder holder = (FragmentOrderStatus.OrderStatusViewHolder) viewHolder;
                // Both lines are reset before the first-row and last-row rules, because a holder
                // keeps the visibility it was given earlier.
                holder.firstLogLine.setVisibility(View.VISIBLE);
                holder.secondLogLine.setVisibility(View.VISIBLE);
                if (i == 0) {
                    holder.firstLogLine.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) holder.ballView.getLayoutParams();
                    // Only the first row's ball gets this 15-pixel top margin.
                    parameters.setMargins(0, 15, 0, 0);
                    holder.ballView.setLayoutParams(parameters);
                }
                if (i == getDatas().size() - 1) {
                    holder.ballView.setImageResource(R.drawable.order_status_log_ball_light);
                    holder.secondLogLine.setVisibility(View.GONE);
                } else {
                    holder.ballView.setImageResource(R.drawable.order_status_log_ball_dark);
                }
                // The log time is wrapped in java.sql.Date, so it is read as epoch milliseconds
                // and formatted with the fragment's dateFormat.
                holder.timeView.setText(fragment.dateFormat.format(new Date(log.getTime())));
                holder.contentView.setText(log.getTitle());
                holder.descView.setText(log.getNote());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(fragment.hostActivity).inflate(R.layout.fragment_order_status_log_item, viewGroup, false);
        return new FragmentOrderStatus.OrderStatusViewHolder(inflate);
    }

    @Override
    public int getBaseItemViewType(int i) {
        return i;
    }

    @Override
    public void onLoadMore() {
        fragment.page++;
        fragment.requestOrderStatus();
    }

    @Override
    public void onRefreshing() {
        fragment.page = 1;
        fragment.requestOrderStatus();
    }
}
