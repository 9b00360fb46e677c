/*
 * ButterKnife binder for FragmentAddCardIndex: bind finds the view with id creditCardAddView in
 * the source, failing if it is missing, casts it and stores it in addCardLayout, and unbind clears
 * that field again.
 */
package com.privolin.pplive.fragment.me;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentAddCardIndex$$ViewBinder<T extends FragmentAddCardIndex> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.creditCardAddView, "field 'addCardLayout'");
    target.addCardLayout = finder.castView(view, R.id.creditCardAddView, "field 'addCardLayout'");
  }

  @Override public void unbind(T target) {
    target.addCardLayout = null;
  }
}
