/*
 * Connects the seven @Bind fields of FragmentSecondaryHistoryBill to views in an inflated layout
 * and releases them again. bind looks up each id through the ButterKnife Finder, casts the view to
 * the field's type and stores it on the target. unbind sets the same seven fields back to null.
 * ButterKnife.bind in the fragment's onCreateView drives bind, so the fields can be used only
 * after the view exists.
 */
package com.privolin.pplive.fragment.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class FragmentSecondaryHistoryBill$$ViewBinder<T extends FragmentSecondaryHistoryBill> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field in
    // that failure message.
    view = finder.findRequiredView(source, R.id.img_date_minus, "field 'imgDateMinus'");
    target.imgDateMinus = finder.castView(view, R.id.img_date_minus, "field 'imgDateMinus'");
    view = finder.findRequiredView(source, R.id.img_date_plus, "field 'imgDatePlus'");
    target.imgDatePlus = finder.castView(view, R.id.img_date_plus, "field 'imgDatePlus'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.txt_circle_trade, "field 'txtCircleTrade'");
    target.txtCircleTrade = finder.castView(view, R.id.txt_circle_trade, "field 'txtCircleTrade'");
    view = finder.findRequiredView(source, R.id.txt_freeze_amount, "field 'txtFreezeAmount'");
    target.txtFreezeAmount = finder.castView(view, R.id.txt_freeze_amount, "field 'txtFreezeAmount'");
    view = finder.findRequiredView(source, R.id.txt_trade_amount, "field 'txtTradeAmount'");
    target.txtTradeAmount = finder.castView(view, R.id.txt_trade_amount, "field 'txtTradeAmount'");
    view = finder.findRequiredView(source, R.id.fragmentBillContainer, "field 'mFragmentContainer'");
    target.mFragmentContainer = finder.castView(view, R.id.fragmentBillContainer, "field 'mFragmentContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the released view tree.
    target.imgDateMinus = null;
    target.imgDatePlus = null;
    target.txtDate = null;
    target.txtCircleTrade = null;
    target.txtFreezeAmount = null;
    target.txtTradeAmount = null;
    target.mFragmentContainer = null;
  }
}
