/*
 * Binds the four amount TextViews of ActivityBalance by resource id, and unbind sets the same four
 * fields back to null. Each lookup uses findRequiredView, so a layout missing one of these ids
 * fails during bind rather than leaving a null field. The quoted field name is only used in that
 * failure message.
 */
package com.privolin.pplive.activity.me;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

public class ActivityBalance$$ViewBinder<T extends ActivityBalance> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.incomeView, "field 'mIncomeView'");
    target.mIncomeView = finder.castView(view, R.id.incomeView, "field 'mIncomeView'");
    view = finder.findRequiredView(source, R.id.paymentView, "field 'mPaymentView'");
    target.mPaymentView = finder.castView(view, R.id.paymentView, "field 'mPaymentView'");
    view = finder.findRequiredView(source, R.id.balanceView, "field 'mBlanaceView'");
    target.mBlanaceView = finder.castView(view, R.id.balanceView, "field 'mBlanaceView'");
    view = finder.findRequiredView(source, R.id.frozenMoneyView, "field 'mFrozenView'");
    target.mFrozenView = finder.castView(view, R.id.frozenMoneyView, "field 'mFrozenView'");
  }

  /**
   * Clears exactly the fields bind set, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mIncomeView = null;
    target.mPaymentView = null;
    target.mBlanaceView = null;
    target.mFrozenView = null;
  }
}
