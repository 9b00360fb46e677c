/*
 * Looks up the six views that the bill detail fragment displays inside the given source, casts
 * each one and stores it in the matching field of the target. On unbind it sets the same six
 * fields back to null.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentBillDetail$$ViewBinder<T extends FragmentBillDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView and then castView. The quoted field name travels
   * with both calls as the description of what is being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_in_amount, "field 'txtInAmount'");
    target.txtInAmount = finder.castView(view, R.id.txt_in_amount, "field 'txtInAmount'");
    view = finder.findRequiredView(source, R.id.txt_type, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.txt_type, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.txt_trade_no, "field 'txtTradeNo'");
    target.txtTradeNo = finder.castView(view, R.id.txt_trade_no, "field 'txtTradeNo'");
    view = finder.findRequiredView(source, R.id.txt_in_time, "field 'txtInTime'");
    target.txtInTime = finder.castView(view, R.id.txt_in_time, "field 'txtInTime'");
    view = finder.findRequiredView(source, R.id.layout_pre_time, "field 'mPreTimeLayout'");
    target.mPreTimeLayout = finder.castView(view, R.id.layout_pre_time, "field 'mPreTimeLayout'");
  }

  /**
   * Clears every field that bind assigned, so the fragment stops holding these views once
   * unbinding happens.
   */
  @Override public void unbind(T target) {
    target.txtInAmount = null;
    target.txtType = null;
    target.txtTime = null;
    target.txtTradeNo = null;
    target.txtInTime = null;
    target.mPreTimeLayout = null;
  }
}
