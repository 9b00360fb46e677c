/*
 * After a category edit, reloads the category list of the fragment that owns the clicked row. The
 * loading view is shown only when the adapter's context is an ActivityBase. Detached fragments are
 * skipped, and the arguments are ignored.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.model.GoodsCategory;

class ModifiedCategoryListener implements FragmentManageGoodsCategory.OnGoodsCategoryChangeListener{

    final GoodsCategoryItemClickListener itemListener;

    ModifiedCategoryListener(GoodsCategoryItemClickListener lic){
        this.itemListener = lic;

    }

    @Override
    public void onGoodsCategoryChanged(GoodsCategory category, int action) {
        if (!itemListener.adapter.fragment.isDetached()) {
            if (itemListener.adapter.getContext() instanceof ActivityBase) {
                ((ActivityBase) itemListener.adapter.getContext()).showLoadingView(true);
            }

            itemListener.adapter.fragment.loadCategories();
        }
    }
}
