/*
 * Click handler for the message button of one order row. It captures the controller, holder and
 * order at bind time. On click it hands the holder's messageButton and that order to the
 * controller's listener, and skips the call when no listener is set.
 */
package com.privolin.pplive.ui.customeview;

import android.view.View;

import com.privolin.pplive.model.Order;

class OrderMessageClickListener implements View.OnClickListener{

    final OrderListController controller;
    final Order order;
    final OrderListController.OrderViewHolder holder;
    OrderMessageClickListener(OrderListController controller, OrderListController.OrderViewHolder holder, Order order){
        this.controller = controller;
        this.holder = holder;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        if(controller.listener != null){
            controller.listener.onClick(holder.messageButton, order);
        }
    }
}
