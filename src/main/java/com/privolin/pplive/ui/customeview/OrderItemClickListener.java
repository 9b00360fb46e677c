/*
 * Click handler bound to one order row. The controller, holder and order are captured at bind
 * time. A click passes the holder's itemView and that order to the controller's listener, and does
 * nothing when the listener is null.
 */
package com.privolin.pplive.ui.customeview;

import android.view.View;

import com.privolin.pplive.model.Order;

class OrderItemClickListener implements View.OnClickListener{

    final OrderListController controller;
    final Order order;
    final OrderListController.OrderViewHolder holder;
    OrderItemClickListener(OrderListController controller, OrderListController.OrderViewHolder holder, Order order){
        this.controller = controller;
        this.holder = holder;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if(controller.listener != null){
            controller.listener.onClick(holder.itemView, order);
        }
    }
}
