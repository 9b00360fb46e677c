/*
 * Copies the fragment's five annotated view fields from views found by resource id in the given
 * source, and clears them again on unbind. ButterKnife's findRequiredView fails when an id is
 * absent, so every listed id must exist in the inflated layout. The fields stay null until bind
 * has run.
 */
package com.privolin.pplive.fragment.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentIncomeMonthlyBill$$ViewBinder<T extends FragmentIncomeMonthlyBill> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_date_minus, "field 'imgDateMinus'");
    target.imgDateMinus = finder.castView(view, R.id.img_date_minus, "field 'imgDateMinus'");
    view = finder.findRequiredView(source, R.id.img_date_plus, "field 'imgDatePlus'");
    target.imgDatePlus = finder.castView(view, R.id.img_date_plus, "field 'imgDatePlus'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.txt_bill_empty, "field 'txtBillEmpty'");
    target.txtBillEmpty = finder.castView(view, R.id.txt_bill_empty, "field 'txtBillEmpty'");
    view = finder.findRequiredView(source, R.id.layout_root, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.layout_root, "field 'mRootLayout'");
  }

  /**
   * Nulls each field that bind set, so the fragment holds no views once its layout is gone, and
   * any later use of them meets null.
   */
  @Override public void unbind(T target) {
    target.imgDateMinus = null;
    target.imgDatePlus = null;
    target.txtDate = null;
    target.txtBillEmpty = null;
    target.mRootLayout = null;
  }
}
