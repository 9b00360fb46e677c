/*
 * Click handler for a category row's delete and modify buttons, which it tells apart by view id.
 * Delete asks for confirmation through a dialog wired to DeleteCategoryDialogListener. Modify
 * opens FragmentAddGoodsCatergory in mode 1 for this category, and ModifiedCategoryListener
 * reloads the list when that fragment reports a change.
 */
package com.privolin.pplive.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.model.GoodsCategory;

class GoodsCategoryItemClickListener implements View.OnClickListener{

    final GoodsCategoryAdapter adapter;

    final GoodsCategory category;

    /**
     * Adapter position at bind time; the delete response uses it to remove the row.
     */
    final int position;

    GoodsCategoryItemClickListener(GoodsCategoryAdapter ga , GoodsCategory gc , int i){
        this.adapter = ga;
        this.category = gc;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteCategoryView://删除
                DeleteCategoryDialogListener deleteCategoryDialogListener = new DeleteCategoryDialogListener(this);
                // Both buttons share one listener, which acts only on the positive button.
                new AlertDialog.Builder(adapter.getContext())
                        .setTitle(R.string.tips)
                        .setMessage("")
                        .setPositiveButton(R.string.sure, deleteCategoryDialogListener)
                        .setNegativeButton(R.string.cancel, deleteCategoryDialogListener).create().show();

                break;
            case R.id.modifyCategoryView://修改

                FragmentAddGoodsCatergory fragmentAddGoodsCatergory = FragmentAddGoodsCatergory.newInstance(1, category);
                fragmentAddGoodsCatergory.setOnGoodsCategoryChangeListener(new ModifiedCategoryListener(this));
                adapter.fragment.setFragmentNext(fragmentAddGoodsCatergory);
                adapter.fragment.addFragment(R.id.container, fragmentAddGoodsCatergory);
                break;
        }
    }
}
