/*
 * Wires the wallet fragment's view fields to views in its inflated layout and releases them again.
 * bind looks up each id in the source view, casts the view to the field's declared type and
 * assigns it, then gathers seven views into the fragment's list used for visibility toggling;
 * unbind clears every field bind set. bind must run before the fragment touches any of these
 * fields, and after unbind they are all null.
 */
package com.privolin.pplive.fragment.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

/**
 * The bounded type parameter lets this binder serve FragmentWallet and its subclasses; it assigns
 * the fields directly, so they must stay non-private and in this package.
 */
public class FragmentWallet$$ViewBinder<T extends FragmentWallet> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field name when an id is absent from the source, and
   * castView throws when the view's class does not fit the field type, so a layout edit that drops
   * or retypes one of these views fails here at bind time rather than later as a null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_vertical_line, "field 'verticalLineLayout'");
    target.verticalLineLayout = finder.castView(view, R.id.layout_vertical_line, "field 'verticalLineLayout'");
    view = finder.findRequiredView(source, R.id.layout_middle_gap, "field 'middleGapLayout'");
    target.middleGapLayout = finder.castView(view, R.id.layout_middle_gap, "field 'middleGapLayout'");
    view = finder.findRequiredView(source, R.id.layout_total_balance_outer, "field 'totalBalanceOuterLayout'");
    target.totalBalanceOuterLayout = finder.castView(view, R.id.layout_total_balance_outer, "field 'totalBalanceOuterLayout'");
    view = finder.findRequiredView(source, R.id.layout_gold_coin, "field 'goldCoinLayout'");
    target.goldCoinLayout = finder.castView(view, R.id.layout_gold_coin, "field 'goldCoinLayout'");
    view = finder.findRequiredView(source, R.id.overScrollView, "field 'overSrollView'");
    target.overSrollView = finder.castView(view, R.id.overScrollView, "field 'overSrollView'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'mWithdrawBtn'");
    target.mWithdrawBtn = finder.castView(view, R.id.btn_withdraw, "field 'mWithdrawBtn'");
    view = finder.findRequiredView(source, R.id.btn_checking_acc_bill, "field 'mCheckingBillBtn'");
    target.mCheckingBillBtn = finder.castView(view, R.id.btn_checking_acc_bill, "field 'mCheckingBillBtn'");
    view = finder.findRequiredView(source, R.id.btn_withdraw_bill, "field 'mWithdrawBillBtn'");
    target.mWithdrawBillBtn = finder.castView(view, R.id.btn_withdraw_bill, "field 'mWithdrawBillBtn'");
    view = finder.findRequiredView(source, R.id.btn_share_bonus_bill, "field 'mShareBillBtn'");
    target.mShareBillBtn = finder.castView(view, R.id.btn_share_bonus_bill, "field 'mShareBillBtn'");
    view = finder.findRequiredView(source, R.id.btn_trade_bill, "field 'mTradeBillBtn'");
    target.mTradeBillBtn = finder.castView(view, R.id.btn_trade_bill, "field 'mTradeBillBtn'");
    view = finder.findRequiredView(source, R.id.btn_pay_pwd_set, "field 'mPayPwdSetBtn'");
    target.mPayPwdSetBtn = finder.castView(view, R.id.btn_pay_pwd_set, "field 'mPayPwdSetBtn'");
    view = finder.findRequiredView(source, R.id.btn_bank_card_set, "field 'mBankCardSetBtn'");
    target.mBankCardSetBtn = finder.castView(view, R.id.btn_bank_card_set, "field 'mBankCardSetBtn'");
    view = finder.findRequiredView(source, R.id.txt_total_amount, "field 'txtTotalAmount'");
    target.txtTotalAmount = finder.castView(view, R.id.txt_total_amount, "field 'txtTotalAmount'");
    view = finder.findRequiredView(source, R.id.txt_checking_amount, "field 'txtCheckingAmount'");
    target.txtCheckingAmount = finder.castView(view, R.id.txt_checking_amount, "field 'txtCheckingAmount'");
    view = finder.findRequiredView(source, R.id.txt_withdraw_amount, "field 'txtWithdrawAmount'");
    target.txtWithdrawAmount = finder.castView(view, R.id.txt_withdraw_amount, "field 'txtWithdrawAmount'");
    view = finder.findRequiredView(source, R.id.txt_share_amount, "field 'txtShareAmount'");
    target.txtShareAmount = finder.castView(view, R.id.txt_share_amount, "field 'txtShareAmount'");
    view = finder.findRequiredView(source, R.id.txt_income_amount, "field 'txtIncomeAmount'");
    target.txtIncomeAmount = finder.castView(view, R.id.txt_income_amount, "field 'txtIncomeAmount'");
    view = finder.findRequiredView(source, R.id.txt_gold_number, "field 'txtGoldNumber'");
    target.txtGoldNumber = finder.castView(view, R.id.txt_gold_number, "field 'txtGoldNumber'");
    // The list keeps the id order given here, and FragmentWallet relies on it: index 5 is
    // txt_operate_pro, the element it fetches as size minus 2 to attach a click listener. Three of
    // these views are also bound to single fields above, so both references point at the same view
    // objects.
    target.mChildViews = ButterKnife.Finder.listOf(new View[]{finder.findRequiredView(source, R.id.progressBar, "field 'mChildViews'"), finder.findRequiredView(source, R.id.layout_total_balance_outer, "field 'mChildViews'"), finder.findRequiredView(source, R.id.layout_share_bonus, "field 'mChildViews'"), finder.findRequiredView(source, R.id.layout_vertical_line, "field 'mChildViews'"), finder.findRequiredView(source, R.id.layout_mgr, "field 'mChildViews'"), finder.findRequiredView(source, R.id.txt_operate_pro, "field 'mChildViews'"), finder.findRequiredView(source, R.id.layout_gold_coin, "field 'mChildViews'")});
  }

  /**
   * Nulls the same nineteen fields bind assigned, so the fragment holds no view references once
   * its view is destroyed; any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.verticalLineLayout = null;
    target.middleGapLayout = null;
    target.totalBalanceOuterLayout = null;
    target.goldCoinLayout = null;
    target.overSrollView = null;
    target.mWithdrawBtn = null;
    target.mCheckingBillBtn = null;
    target.mWithdrawBillBtn = null;
    target.mShareBillBtn = null;
    target.mTradeBillBtn = null;
    target.mPayPwdSetBtn = null;
    target.mBankCardSetBtn = null;
    target.txtTotalAmount = null;
    target.txtCheckingAmount = null;
    target.txtWithdrawAmount = null;
    target.txtShareAmount = null;
    target.txtIncomeAmount = null;
    target.txtGoldNumber = null;
    target.mChildViews = null;
  }
}
