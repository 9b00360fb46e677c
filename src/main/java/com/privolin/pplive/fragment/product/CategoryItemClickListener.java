/*
 * Click handler for one row of the CategoryList adapter: the row whose view type is -1 opens the
 * category manager, and any other row becomes the selected category and turns the goods pager to
 * the same position.
 */
package com.privolin.pplive.fragment.product;

import android.view.View;

import com.privolin.pplive.util.LogUtils;

//分类列表，商品分类item点击事件监听
class CategoryItemClickListener implements View.OnClickListener {
    final CategoryList.CategoryAdapter adapter;
    final int position;

    CategoryItemClickListener(CategoryList.CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        LogUtils.d(adapter.categoryList.simpleClassName, "position:" + position);
        if (adapter.getItemViewType(position) == -1) {
            adapter.categoryList.openCategoryManager();
        } else {
            // The bound check skips the deselect step when the stored selected index no longer
            // points into the list, for example after the list shrank.
            if (adapter.selectedPosition < adapter.categories.size()) {
                adapter.categories.get(adapter.selectedPosition).setIsSelected(false); //当前选中项取消选定状态
            }
            adapter.categories.get(position).setIsSelected(true); //设置当前项为选定状态
            adapter.selectedPosition = position;

            adapter.categoryList.mPrdList.setCurrentItem(position, false);
            adapter.notifyDataSetChanged();
        }
    }
}
