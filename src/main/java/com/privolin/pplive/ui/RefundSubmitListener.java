/*
 * Input dialog handler that submits a refund request for the current order with the typed reason.
 * The fragment receives the reply.
 */
package com.privolin.pplive.ui;

import android.app.Dialog;
import android.text.TextUtils;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.wigdet.InputDialog;

class RefundSubmitListener implements InputDialog.ReasonInputListener {
    
    final FragmentOrderDetail fragment;
    
    RefundSubmitListener(FragmentOrderDetail fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onSendMessageOnClick(Dialog dialog, String content) {
        // Empty text, a missing order, or an order id of 0 each end the click with no request and
        // no loading indicator.
        if (TextUtils.isEmpty(content))
            return;
        
        if (fragment.order == null || fragment.order.getDmId() == 0L)
            return;
        
        fragment.showDefaultLoading();
        ApiManager.getHttpUtils().applyRefund(fragment.logTag, fragment.order.getDmId(), content, fragment);
    }
}
