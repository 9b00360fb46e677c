/*
 * Click handler for one category row in the product manager: it stores the new position and
 * category id in the fragment, turns the goods pager to the matching page, and redraws the list so
 * the highlight follows.
 */
package com.privolin.pplive.fragment.product;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final FragmentProductMgr.CategoryAdapter adapter;
    final int position;

    CategoryClickListener(FragmentProductMgr.CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Clicking the row that is already selected does nothing, so the pager is not reset and
        // the list is not redrawn.
        if (position != adapter.productMgr.selectedCategoryPosition) {
            adapter.productMgr.selectedCategoryPosition = position;
            adapter.productMgr.selectedCategoryId = adapter.categories.get(adapter.productMgr.selectedCategoryPosition).getDmId();
            adapter.productMgr.mPrdListView.setCurrentItem(position, false);
            adapter.productMgr.categoryAdapter.notifyDataSetChanged();
        }
    }
}
