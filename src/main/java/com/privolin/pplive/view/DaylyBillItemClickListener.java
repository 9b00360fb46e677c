/*
 * Turns a click on a daily bill row into an AdapterView item-click callback, so a RecyclerView row
 * can reuse an AdapterView.OnItemClickListener.
 */
package com.privolin.pplive.view;

import android.view.View;
import android.widget.AdapterView;

class DaylyBillItemClickListener implements View.OnClickListener {

    final DaylyBill.DaylyBillViewHolder adapterHolder;
    final DaylyBill bill;
    final AdapterView.OnItemClickListener listener;
    final View view;

    DaylyBillItemClickListener(DaylyBill.DaylyBillViewHolder adapterHolder, DaylyBill bill,
                               AdapterView.OnItemClickListener listener, View view) {
        this.adapterHolder = adapterHolder;
        this.bill = bill;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            // The holder position is read at click time and passed as both position and id; the
            // parent argument is null and the stored view, not the clicked one, is passed on.
            listener.onItemClick(null, view, adapterHolder.getPosition(), adapterHolder.getPosition());
        }
    }
}
