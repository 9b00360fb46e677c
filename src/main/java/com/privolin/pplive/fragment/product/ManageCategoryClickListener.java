/*
 * Click handler for the trailing row of the product manager's category list; it pushes the
 * category management screen into the container through the owning fragment.
 */
package com.privolin.pplive.fragment.product;

import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.FragmentManageGoodsCategory;

class ManageCategoryClickListener implements View.OnClickListener {
    final FragmentProductMgr.CategoryAdapter adapter;

    ManageCategoryClickListener(FragmentProductMgr.CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        FragmentManageGoodsCategory fragmentManageGoodsCategory = new FragmentManageGoodsCategory();
        adapter.productMgr.addFragmentNext(R.id.container, fragmentManageGoodsCategory);
    }
}
