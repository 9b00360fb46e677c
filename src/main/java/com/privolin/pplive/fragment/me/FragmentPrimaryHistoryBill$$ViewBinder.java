/*
 * Binds the eight view fields of FragmentPrimaryHistoryBill to views in an inflated layout and
 * clears them again. bind looks up each id in source through the ButterKnife finder and casts the
 * view to the field's declared type. unbind sets every one of those fields back to null. The
 * fields are only usable between the two calls.
 */
package com.privolin.pplive.fragment.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.view.DaylyBill;
import com.privolin.pplive.view.MonthlyBill;

public class FragmentPrimaryHistoryBill$$ViewBinder<T extends FragmentPrimaryHistoryBill> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from source, and the quoted field name is used
    // to say which binding failed; castView then converts the view to the field's type, so a
    // layout view of the wrong class also fails here.
    target.mDaylyBill = finder.castView((View) finder.findRequiredView(source, R.id.list_dayly_bill, "field 'mDaylyBill'"), R.id.list_dayly_bill, "field 'mDaylyBill'");
    target.mMonthlyBill = finder.castView((View) finder.findRequiredView(source, R.id.list_monthly_bill, "field 'mMonthlyBill'"), R.id.list_monthly_bill, "field 'mMonthlyBill'");
    target.txtDate = finder.castView((View) finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'"), R.id.txt_date, "field 'txtDate'");
    target.txtCircleTrade = finder.castView((View) finder.findRequiredView(source, R.id.txt_circle_trade, "field 'txtCircleTrade'"), R.id.txt_circle_trade, "field 'txtCircleTrade'");
    target.txtFreezeAmount = finder.castView((View) finder.findRequiredView(source, R.id.txt_freeze_amount, "field 'txtFreezeAmount'"), R.id.txt_freeze_amount, "field 'txtFreezeAmount'");
    target.txtTradeAmount = finder.castView((View) finder.findRequiredView(source, R.id.txt_trade_amount, "field 'txtTradeAmount'"), R.id.txt_trade_amount, "field 'txtTradeAmount'");
    target.imgDateMinus = finder.castView((View) finder.findRequiredView(source, R.id.img_date_minus, "field 'imgDateMinus'"), R.id.img_date_minus, "field 'imgDateMinus'");
    target.imgDatePlus = finder.castView((View) finder.findRequiredView(source, R.id.img_date_plus, "field 'imgDatePlus'"), R.id.img_date_plus, "field 'imgDatePlus'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each reference lets the views be released while the fragment object itself lives on.
    target.mDaylyBill = null;
    target.mMonthlyBill = null;
    target.txtDate = null;
    target.txtCircleTrade = null;
    target.txtFreezeAmount = null;
    target.txtTradeAmount = null;
    target.imgDateMinus = null;
    target.imgDatePlus = null;
  }
}
