/*
 * Positive-button handler that sends a confirm request for the fragment's current order, tagged
 * with the fragment's log tag. The reply is routed back to the fragment.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.wigdet.ConfirmDialog;

class ConfirmOrderListener implements ConfirmDialog.ConfirmDialogPositiveListener {
    
    final FragmentOrderDetail fragment;
    
    ConfirmOrderListener(FragmentOrderDetail fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onPositiveButtonClick() {
        // Skipped when no order is set, so no loading indicator is left showing.
        if (fragment.order != null) {
            fragment.showDefaultLoading();
            ApiManager.getHttpUtils().confirmOrder(fragment.logTag, fragment.order.getDmId(), fragment);
        }
    }
}
