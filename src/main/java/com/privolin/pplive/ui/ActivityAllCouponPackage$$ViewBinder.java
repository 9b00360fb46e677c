/*
 * ButterKnife binder for ActivityAllCouponPackage: bind finds the empty-state layout and its text
 * view in source and assigns them to the target's package-visible fields, failing if either view
 * is missing; unbind sets both fields back to null.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class ActivityAllCouponPackage$$ViewBinder<T extends ActivityAllCouponPackage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_data_empty, "field 'dataEmptyLayout'");
    target.dataEmptyLayout = finder.castView(view, R.id.layout_data_empty, "field 'dataEmptyLayout'");
    view = finder.findRequiredView(source, R.id.txt_data_empty, "field 'txtDataEmpty'");
    target.txtDataEmpty = finder.castView(view, R.id.txt_data_empty, "field 'txtDataEmpty'");
  }

  @Override public void unbind(T target) {
    target.dataEmptyLayout = null;
    target.txtDataEmpty = null;
  }
}
