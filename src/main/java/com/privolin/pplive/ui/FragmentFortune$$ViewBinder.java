/*
 * Binds the balanceView and coinView TextView fields of a FragmentFortune to the views with the
 * same ids inside the source, and the lookup fails if either view is absent. unbind sets both
 * fields back to null, so the fragment holds no view references after unbinding.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentFortune$$ViewBinder<T extends FragmentFortune> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.balanceView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.balanceView, "field 'balanceView'"), R.id.balanceView, "field 'balanceView'");
    target.coinView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.coinView, "field 'coinView'"), R.id.coinView, "field 'coinView'");
  }

  @Override public void unbind(T target) {
    target.balanceView = null;
    target.coinView = null;
  }
}
