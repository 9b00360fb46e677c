/*
 * Holds the row view for the leading add entry of a PrdListView, with a reference to that list.
 */
package com.privolin.pplive.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AddItemViewHolder extends RecyclerView.ViewHolder {

    final PrdListView listView;

    AddItemViewHolder(PrdListView listView, View itemView) {
        super(itemView);
        this.listView = listView;
    }
}
