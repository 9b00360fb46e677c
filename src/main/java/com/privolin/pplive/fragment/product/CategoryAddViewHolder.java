/*
 * Holds the inflated row at the end of the product manager's category list, which opens category
 * management, together with its owning adapter.
 */
package com.privolin.pplive.fragment.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;

//分类列表，添加分类ViewHolder
class CategoryAddViewHolder extends RecyclerView.ViewHolder {
    final FragmentProductMgr.CategoryAdapter adapter;

    CategoryAddViewHolder(FragmentProductMgr.CategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
