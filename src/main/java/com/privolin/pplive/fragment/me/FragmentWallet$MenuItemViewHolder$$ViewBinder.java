/*
 * Binds the popup menu row holder's icon and label fields to the row layout's views by id,
 * throwing at bind time if either is missing or of another type, and clears both on unbind.
 */
package com.privolin.pplive.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentWallet$MenuItemViewHolder$$ViewBinder<T extends FragmentWallet.MenuItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_item_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.icon_item_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.text_item_view, "field 'textView'");
    target.textView = finder.castView(view, R.id.text_item_view, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.textView = null;
  }
}
