/*
 * Holds one inflated category name row of the product manager's category list and the adapter that
 * created it.
 */
package com.privolin.pplive.fragment.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;

//分类列表，分类ViewHolder
class CategoryItemViewHolder extends RecyclerView.ViewHolder {
    final FragmentProductMgr.CategoryAdapter adapter;

    CategoryItemViewHolder(FragmentProductMgr.CategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
