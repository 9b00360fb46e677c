/*
 * Holds one inflated category row of the CategoryList adapter and keeps that adapter reachable
 * from the holder.
 */
package com.privolin.pplive.fragment.product;

import android.support.v7.widget.RecyclerView;
import android.view.View;

//分类列表，分类ViewHolder
class CategoryListViewHolder extends RecyclerView.ViewHolder {
    final CategoryList.CategoryAdapter adapter;

    CategoryListViewHolder(CategoryList.CategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
