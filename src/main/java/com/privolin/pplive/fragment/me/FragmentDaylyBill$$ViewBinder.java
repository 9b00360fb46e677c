/*
 * Connects the five view fields of the daily-bill fragment to views in an inflated layout. bind
 * looks each one up by id in the source and casts it into the target's field, and unbind clears
 * the same five fields. The text passed with each lookup names the field, so a missing view is
 * reported against that field.
 */
package com.privolin.pplive.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentDaylyBill$$ViewBinder<T extends FragmentDaylyBill> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_bill_empty, "field 'txtBillEmpty'");
    target.txtBillEmpty = finder.castView(view, R.id.txt_bill_empty, "field 'txtBillEmpty'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.img_date_minus, "field 'imgDateMinus'");
    target.imgDateMinus = finder.castView(view, R.id.img_date_minus, "field 'imgDateMinus'");
    view = finder.findRequiredView(source, R.id.img_date_plus, "field 'imgDatePlus'");
    target.imgDatePlus = finder.castView(view, R.id.img_date_plus, "field 'imgDatePlus'");
    view = finder.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.layout_root, "field 'mRootLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these references stops the target from holding the inflated views after unbinding.
    target.txtBillEmpty = null;
    target.txtDate = null;
    target.imgDateMinus = null;
    target.imgDatePlus = null;
    target.mRootLayout = null;
  }
}
