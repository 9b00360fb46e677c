package com.privolin.pplive.ui.customeview;

import android.support.v7.widget.RecyclerView;

/**
 * Holder of the footer row; every footer holder wraps the list's one FooterView.
 */
class FooterViewHolder extends RecyclerView.ViewHolder {

    FooterViewHolder(FooterView footerView) {
        super(footerView);
    }
}
