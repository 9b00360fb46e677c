/*
 * Adapter for the order list built by OrderListController. Binding is checked against its own data
 * and passed to the controller's bindBaseView, with the acceptedMode fixed at construction. Rows
 * are inflated from the order item layout into the controller's OrderViewHolder. Load-more and
 * refresh are passed on to the controller's listener when one is set.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Order;

class OrderRecyclerAdapter extends PullToRefreshRecyclerView<Order> {
    final OrderListController controller;
    final boolean acceptedMode;

    OrderRecyclerAdapter(OrderListController controller, Context context, boolean acceptedMode){
        super(context);
        this.controller = controller;
        this.acceptedMode = acceptedMode;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Positions beyond the data size and null orders are skipped, so such rows keep their
        // previous content.
        if(getDatas() != null && position < getDatas().size()){
            Order order = getDatas().get(position);
            if(order != null){
                controller.bindBaseView(order, viewHolder, acceptedMode);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView = LayoutInflater.from(controller.context).inflate(R.layout.fragment_person_order_list_item, viewGroup, false);
        return new OrderListController.OrderViewHolder(convertView);
    }

    @Override
    public int getBaseItemViewType(int position) {
        return position;
    }

    @Override
    public void onLoadMore() {
        if(controller.listener != null){
            controller.listener.onLoadMore();
        }
    }

    @Override
    public void onRefreshing() {
        if(controller.listener != null){
            controller.listener.onRefresh();
        }
    }
}
