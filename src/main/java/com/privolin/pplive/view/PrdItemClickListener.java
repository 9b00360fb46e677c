/*
 * Reports a row click to the list's item listener with the row's view type and the position
 * captured when the row was bound.
 */
package com.privolin.pplive.view;

import android.view.View;

class PrdItemClickListener implements View.OnClickListener {

    final int position;
    final PrdListView listView;

    PrdItemClickListener(PrdListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read on each click, and the view type is computed then from the list's
        // current category.
        if (null != listView.itemClickListener) {
            listView.itemClickListener.onItemClick(listView, listView.getBaseItemViewType(position), position);
        }
    }
}
