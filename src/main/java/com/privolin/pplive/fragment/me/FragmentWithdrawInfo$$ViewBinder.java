/*
 * Binds the ten views of FragmentWithdrawInfo's layout to its fields. bind finds each required id
 * in the source and casts the view to the field's type, and unbind sets the same ten fields back
 * to null.
 */
package com.privolin.pplive.fragment.me;

import android.view.View;

import com.privolin.pplive.R;

public class FragmentWithdrawInfo$$ViewBinder<T extends com.privolin.pplive.fragment.me.FragmentWithdrawInfo> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, for the error raised when this id is missing
    // from the inflated layout.
    view = finder.findRequiredView(source, R.id.txt_left_days, "field 'txtTimeDur'");
    // castView infers the field's type, so a view of another class under this id fails here and is
    // reported with the same description.
    target.txtTimeDur = finder.castView(view, R.id.txt_left_days, "field 'txtTimeDur'");
    view = finder.findRequiredView(source, R.id.txt_bank_name, "field 'txtBankName'");
    target.txtBankName = finder.castView(view, R.id.txt_bank_name, "field 'txtBankName'");
    view = finder.findRequiredView(source, R.id.txt_card_holder, "field 'txtCardHolder'");
    target.txtCardHolder = finder.castView(view, R.id.txt_card_holder, "field 'txtCardHolder'");
    view = finder.findRequiredView(source, R.id.txt_withdraw_type, "field 'txtWithdrawType'");
    target.txtWithdrawType = finder.castView(view, R.id.txt_withdraw_type, "field 'txtWithdrawType'");
    view = finder.findRequiredView(source, R.id.txt_withdraw_amount, "field 'txtWithdrawAmount'");
    target.txtWithdrawAmount = finder.castView(view, R.id.txt_withdraw_amount, "field 'txtWithdrawAmount'");
    view = finder.findRequiredView(source, R.id.txt_tax_percent, "field 'txtTaxPercent'");
    target.txtTaxPercent = finder.castView(view, R.id.txt_tax_percent, "field 'txtTaxPercent'");
    view = finder.findRequiredView(source, R.id.txt_pre_amount, "field 'txtPreAmount'");
    target.txtPreAmount = finder.castView(view, R.id.txt_pre_amount, "field 'txtPreAmount'");
    view = finder.findRequiredView(source, R.id.txt_pre_time, "field 'txtPreTime'");
    target.txtPreTime = finder.castView(view, R.id.txt_pre_time, "field 'txtPreTime'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'withdrawBtn'");
    target.withdrawBtn = finder.castView(view, R.id.btn_withdraw, "field 'withdrawBtn'");
    // taxLayout is declared as a RelativeLayout, so the view under R.id.layout_tax must be one.
    view = finder.findRequiredView(source, R.id.layout_tax, "field 'taxLayout'");
    target.taxLayout = finder.castView(view, R.id.layout_tax, "field 'taxLayout'");
  }

  /**
   * After unbind the fields hold no views, so any use of them needs a fresh bind first.
   */
  @Override public void unbind(T target) {
    target.txtTimeDur = null;
    target.txtBankName = null;
    target.txtCardHolder = null;
    target.txtWithdrawType = null;
    target.txtWithdrawAmount = null;
    target.txtTaxPercent = null;
    target.txtPreAmount = null;
    target.txtPreTime = null;
    target.withdrawBtn = null;
    target.taxLayout = null;
  }
}
