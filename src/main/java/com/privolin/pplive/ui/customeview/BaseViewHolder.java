package com.privolin.pplive.ui.customeview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Common base of the project's list row holders.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
