/*
 * Forwards a tap on a secondary-history bill row to an AdapterView.OnItemClickListener, passing a
 * null parent, the view given at construction and the holder's current position.
 */
package com.privolin.pplive.fragment.me;

import android.view.View;
import android.widget.AdapterView;

class SecondaryItemClickListener implements View.OnClickListener {

    final View view;
    final FragmentSecondaryHistoryBill.BillViewHolder adapter;
    final FragmentSecondaryHistoryBill fragment;
    final AdapterView.OnItemClickListener listener;

    SecondaryItemClickListener(FragmentSecondaryHistoryBill.BillViewHolder billViewHolder, FragmentSecondaryHistoryBill obj, AdapterView.OnItemClickListener itemClickListener, View position) {

        adapter = billViewHolder;
        fragment = obj;
        listener = itemClickListener;
        view = position;

    }

    @Override
    public void onClick(View v) {
        // A holder being removed or rebound has no position (-1).
        if (listener != null && adapter.getPosition() >= 0) {
            // The position is passed twice, widened to long for the id, so row 4 calls
            // onItemClick(null, view, 4, 4).
            listener.onItemClick(null, view, adapter.getPosition(), adapter.getPosition());
        }
    }
}
