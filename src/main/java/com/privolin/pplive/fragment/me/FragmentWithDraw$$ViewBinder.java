/*
 * Looks up each withdrawal-screen view by resource ID in the inflated layout and stores it in the
 * matching field of the target fragment; unbind clears those same fields again. bind must run
 * after the layout is inflated and before any code reads the fields, and unbind runs from the
 * fragment's onDestroyView.
 */
package com.privolin.pplive.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

/**
 * The bound T extends FragmentWithDraw, so the binder can assign the fragment's fields directly;
 * for that, they must stay non-private and in this package.
 */
public class FragmentWithDraw$$ViewBinder<T extends FragmentWithDraw> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView fails with the quoted description in its message if the ID is
   * absent from the layout. castView then converts the found View to the field's declared type,
   * such as RoundedTextView, RadioButton or EditText.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_withdraw_rule, "field 'withdrawRuleLayout'");
    target.withdrawRuleLayout = finder.castView(view, R.id.layout_withdraw_rule, "field 'withdrawRuleLayout'");
    view = finder.findRequiredView(source, R.id.txt_index_one, "field 'txtIndexOne'");
    target.txtIndexOne = finder.castView(view, R.id.txt_index_one, "field 'txtIndexOne'");
    view = finder.findRequiredView(source, R.id.txt_index_two, "field 'txtIndexTwo'");
    target.txtIndexTwo = finder.castView(view, R.id.txt_index_two, "field 'txtIndexTwo'");
    view = finder.findRequiredView(source, R.id.txt_index_three, "field 'txtIndexThree'");
    target.txtIndexThree = finder.castView(view, R.id.txt_index_three, "field 'txtIndexThree'");
    view = finder.findRequiredView(source, R.id.txt_index_four, "field 'txtIndexFour'");
    target.txtIndexFour = finder.castView(view, R.id.txt_index_four, "field 'txtIndexFour'");
    view = finder.findRequiredView(source, R.id.txt_rule_one, "field 'txtRuleOne'");
    target.txtRuleOne = finder.castView(view, R.id.txt_rule_one, "field 'txtRuleOne'");
    view = finder.findRequiredView(source, R.id.txt_rule_two, "field 'txtRuleTwo'");
    target.txtRuleTwo = finder.castView(view, R.id.txt_rule_two, "field 'txtRuleTwo'");
    view = finder.findRequiredView(source, R.id.txt_rule_three, "field 'txtRuleThree'");
    target.txtRuleThree = finder.castView(view, R.id.txt_rule_three, "field 'txtRuleThree'");
    view = finder.findRequiredView(source, R.id.txt_rule_four, "field 'txtRuleFour'");
    target.txtRuleFour = finder.castView(view, R.id.txt_rule_four, "field 'txtRuleFour'");
    view = finder.findRequiredView(source, R.id.bankNameView, "field 'txtBankName'");
    target.txtBankName = finder.castView(view, R.id.bankNameView, "field 'txtBankName'");
    view = finder.findRequiredView(source, R.id.creditCardNumView, "field 'txtCardNumber'");
    target.txtCardNumber = finder.castView(view, R.id.creditCardNumView, "field 'txtCardNumber'");
    view = finder.findRequiredView(source, R.id.txt_card_holder, "field 'txtCardHolder'");
    target.txtCardHolder = finder.castView(view, R.id.txt_card_holder, "field 'txtCardHolder'");
    view = finder.findRequiredView(source, R.id.txt_withdraw_amount, "field 'txtWithdrawAmount'");
    target.txtWithdrawAmount = finder.castView(view, R.id.txt_withdraw_amount, "field 'txtWithdrawAmount'");
    view = finder.findRequiredView(source, R.id.rb_trade_amount, "field 'tradeAmountRB'");
    target.tradeAmountRB = finder.castView(view, R.id.rb_trade_amount, "field 'tradeAmountRB'");
    view = finder.findRequiredView(source, R.id.rb_share_amount, "field 'shareAmountRB'");
    target.shareAmountRB = finder.castView(view, R.id.rb_share_amount, "field 'shareAmountRB'");
    // septalLineView is declared as a plain View, so it takes the found view without a cast.
    view = finder.findRequiredView(source, R.id.view_septal_line, "field 'septalLineView'");
    target.septalLineView = view;
    view = finder.findRequiredView(source, R.id.edit_amount, "field 'amountEdit'");
    target.amountEdit = finder.castView(view, R.id.edit_amount, "field 'amountEdit'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'mWithdrawButton'");
    target.mWithdrawButton = finder.castView(view, R.id.btn_withdraw, "field 'mWithdrawButton'");
    view = finder.findRequiredView(source, R.id.img_bank_card, "field 'imgBankCard'");
    target.imgBankCard = finder.castView(view, R.id.img_bank_card, "field 'imgBankCard'");
  }

  /**
   * Nulls every field that bind set, so the fragment holds no view references after its view
   * hierarchy is destroyed; reading any of these fields after this call yields null.
   */
  @Override public void unbind(T target) {
    target.withdrawRuleLayout = null;
    target.txtIndexOne = null;
    target.txtIndexTwo = null;
    target.txtIndexThree = null;
    target.txtIndexFour = null;
    target.txtRuleOne = null;
    target.txtRuleTwo = null;
    target.txtRuleThree = null;
    target.txtRuleFour = null;
    target.txtBankName = null;
    target.txtCardNumber = null;
    target.txtCardHolder = null;
    target.txtWithdrawAmount = null;
    target.tradeAmountRB = null;
    target.shareAmountRB = null;
    target.septalLineView = null;
    target.amountEdit = null;
    target.mWithdrawButton = null;
    target.imgBankCard = null;
  }
}
