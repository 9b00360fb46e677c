/*
 * Pull-to-refresh list of goods categories for FragmentManageGoodsCategory. Each row shows the
 * category name and goods count. Each row also gets one GoodsCategoryItemClickListener, shared by
 * its delete and modify buttons, which carries the category and its position. Pulling down reloads
 * the categories through the fragment, while load-more does nothing, so the list is not paged.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.model.GoodsCategory;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import java.util.List;

class GoodsCategoryAdapter extends PullToRefreshRecyclerView<GoodsCategory>{

    final FragmentManageGoodsCategory fragment;

    GoodsCategoryAdapter(FragmentManageGoodsCategory fg, Context context) {
        super(context);
        this.fragment = fg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_manage_goods_category_item, parent, false);
        // CategoryViewHolder is an inner class of the fragment, so it has to be created through
        // the fragment instance.
        return fragment.new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<GoodsCategory> categories = getDatas();
        // A position at or past the end of the data binds nothing, which keeps the get() call
        // below in range.
        if (categories == null || position >= categories.size()) {
            return;
        }
        final GoodsCategory category = categories.get(position);
        GoodsCategoryItemClickListener listener = new GoodsCategoryItemClickListener(this, category, position);
        FragmentManageGoodsCategory.CategoryViewHolder categoryViewHolder = (FragmentManageGoodsCategory.CategoryViewHolder) holder;
        categoryViewHolder.nameView.setText(category.getCategoryName());
        // For example, a category with 4 goods shows (4).
        categoryViewHolder.leftView.setText("(" + category.getGoodsNum() + ")");
        categoryViewHolder.deleteView.setOnClickListener(listener);
        categoryViewHolder.modifyView.setOnClickListener(listener);

        // Only empty categories can be deleted
        if (category.getGoodsNum() < 1) {
            categoryViewHolder.deleteView.setEnabled(true);
            categoryViewHolder.leftView.setTextColor(getResources().getColor(R.color.lightDividerBG));
            categoryViewHolder.deleteView.setTextColor(getResources().getColor(R.color.theme_text_color));
        } else {
            categoryViewHolder.deleteView.setEnabled(false);
            categoryViewHolder.deleteView.setTextColor(getResources().getColor(R.color.lightDividerBG));
            categoryViewHolder.leftView.setTextColor(getResources().getColor(R.color.theme_text_color));
        }
    }

    @Override
    public int getBaseItemViewType(int position) {
        // All rows share a single view type.
        return 0;
    }

    @Override
    public void onRefreshing() {
        fragment.loadCategories();
    }

    @Override
    public void onLoadMore() {

    }

}
