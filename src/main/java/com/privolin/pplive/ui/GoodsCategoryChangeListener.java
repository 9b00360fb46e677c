/*
 * When a category changes, reloads the fragment's category list behind the host's loading view.
 * The category and action arguments are ignored, and a detached fragment is skipped.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.model.GoodsCategory;

class GoodsCategoryChangeListener implements FragmentManageGoodsCategory.OnGoodsCategoryChangeListener{

    final FragmentManageGoodsCategory fragment;

    GoodsCategoryChangeListener(FragmentManageGoodsCategory fg){
        this.fragment = fg;
    }

    @Override
    public void onGoodsCategoryChanged(GoodsCategory category, int action) {
        if (!fragment.isDetached()) {
            fragment.hostActivity.showLoadingView(true);
            fragment.loadCategories();
        }
    }
}
