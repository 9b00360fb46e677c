/*
 * Holds the inflated "add goods" row of the goods list together with the adapter that created it.
 */
package com.privolin.pplive.fragment.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;

//商品列表，添加商品ViewHolder
class AddGoodsViewHolder extends RecyclerView.ViewHolder {
    final GoodsListAdapter adapter;

    AddGoodsViewHolder(GoodsListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
