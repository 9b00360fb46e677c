/*
 * Connects CategoryList's two view fields to the views with ids catergoryListView and
 * goodsListView in the inflated layout, and sets both back to null on unbind; findRequiredView
 * fails when a view is missing, and castView converts it to the field's type.
 */
package com.privolin.pplive.fragment.product;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class CategoryList$$ViewBinder<T extends CategoryList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.catergoryListView, "field 'mCategoryListView'");
    target.mCategoryListView = finder.castView(view, R.id.catergoryListView, "field 'mCategoryListView'");
    view = finder.findRequiredView(source, R.id.goodsListView, "field 'mPrdList'");
    target.mPrdList = finder.castView(view, R.id.goodsListView, "field 'mPrdList'");
  }

  @Override
  public void unbind(T target) {
    target.mCategoryListView = null;
    target.mPrdList = null;
  }
}
