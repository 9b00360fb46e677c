/*
 * Looks up the nine views that FragmentShopSetting binds with @Bind and assigns each one to its
 * field: two CheckBox fields, four EditText fields, two TextView fields and one Button. bind runs
 * from ButterKnife.bind(this, view) in the fragment's onCreateView, before it attaches its
 * listeners in onActivityCreated. unbind clears the same nine fields.
 */
package com.privolin.pplive.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.privolin.pplive.R;

// Generated code from Butter Knife. Do not modify!
public class FragmentShopSetting$$ViewBinder<T extends FragmentShopSetting> implements ButterKnife.ViewBinder<T> {
  /**
   * The description texts name the target field, not the layout id. For example, id checkbox_stop
   * fills ziquSupportCheck, so a failed lookup reports the field name. Every view is required.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox_send, "field 'sendSupportCheck'");
    target.sendSupportCheck = finder.castView(view, R.id.checkbox_send, "field 'sendSupportCheck'");
    view = finder.findRequiredView(source, R.id.checkbox_stop, "field 'ziquSupportCheck'");
    target.ziquSupportCheck = finder.castView(view, R.id.checkbox_stop, "field 'ziquSupportCheck'");
    view = finder.findRequiredView(source, R.id.distributionCostView, "field 'sendFeeEdit'");
    target.sendFeeEdit = finder.castView(view, R.id.distributionCostView, "field 'sendFeeEdit'");
    view = finder.findRequiredView(source, R.id.distributionFreeCostView, "field 'freeSendFeeEdit'");
    target.freeSendFeeEdit = finder.castView(view, R.id.distributionFreeCostView, "field 'freeSendFeeEdit'");
    view = finder.findRequiredView(source, R.id.packageCostView, "field 'packFeeEdit'");
    target.packFeeEdit = finder.castView(view, R.id.packageCostView, "field 'packFeeEdit'");
    view = finder.findRequiredView(source, R.id.packageFreeCostView, "field 'freePackEdit'");
    target.freePackEdit = finder.castView(view, R.id.packageFreeCostView, "field 'freePackEdit'");
    view = finder.findRequiredView(source, R.id.txt_stop_time, "field 'txtStopTime'");
    target.txtStopTime = finder.castView(view, R.id.txt_stop_time, "field 'txtStopTime'");
    view = finder.findRequiredView(source, R.id.nextStepBtn, "field 'openStoreBtn'");
    target.openStoreBtn = finder.castView(view, R.id.nextStepBtn, "field 'openStoreBtn'");
    view = finder.findRequiredView(source, R.id.disscountView, "field 'disscountView'");
    target.disscountView = finder.castView(view, R.id.disscountView, "field 'disscountView'");
  }

  /**
   * Clears all nine references so the fragment stops holding the old view tree; code that runs
   * after this must not use these fields.
   */
  @Override public void unbind(T target) {
    target.sendSupportCheck = null;
    target.ziquSupportCheck = null;
    target.sendFeeEdit = null;
    target.freeSendFeeEdit = null;
    target.packFeeEdit = null;
    target.freePackEdit = null;
    target.txtStopTime = null;
    target.openStoreBtn = null;
    target.disscountView = null;
  }
}
