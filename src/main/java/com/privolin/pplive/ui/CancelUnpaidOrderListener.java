/*
 * Positive-button handler that asks the server to cancel the fragment's unpaid order, showing the
 * loading indicator first. The fragment itself receives the response.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.wigdet.ConfirmDialog;

class CancelUnpaidOrderListener implements ConfirmDialog.ConfirmDialogPositiveListener {
    
    final FragmentOrderDetail fragment;
    
    CancelUnpaidOrderListener(FragmentOrderDetail fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onPositiveButtonClick() {
        // With no order loaded, the click is ignored and no loading indicator appears.
        if (fragment.order != null) {
            fragment.showDefaultLoading();
            ApiManager.getHttpUtils().cancelUnPayOrder(fragment.logTag, fragment.order.getDmId(), fragment);
        }
    }
}
