/*
 * Binds and releases the two views FragmentProductMgr works with: bind finds the category list and
 * the goods pager by id in the given source and casts them into the target's fields, failing with
 * the quoted field name if a view is missing; unbind clears both fields.
 */
package com.privolin.pplive.fragment.product;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.BounceRecyclerView;
import com.privolin.pplive.ui.customeview.ViewPagerCustomDuration;

public class FragmentProductMgr$$ViewBinder<T extends FragmentProductMgr> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.catergoryListView, "field 'mCategoryListView'");
    target.mCategoryListView = (BounceRecyclerView) finder.castView(view, R.id.catergoryListView, "field 'mCategoryListView'");
    view = finder.findRequiredView(source, R.id.goodsListView, "field 'mPrdListView'");
    target.mPrdListView = (ViewPagerCustomDuration) finder.castView(view, R.id.goodsListView, "field 'mPrdListView'");
  }

  @Override
  public void unbind(T target) {
    target.mCategoryListView = null;
    target.mPrdListView = null;
  }
}
