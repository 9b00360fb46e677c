/*
 * Receives the typed refusal reason from the input dialog. It passes the reason, together with
 * "1", to agreeRefund2, using the fragment and callback of the button listener that created it.
 */
package com.privolin.pplive.ui;

import android.app.Dialog;

import com.privolin.pplive.wigdet.InputDialog;

class RefundReasonListener implements InputDialog.ReasonInputListener {
    
    final OrderDetailButtonClickListener clickListener;
    
    RefundReasonListener(OrderDetailButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public void onSendMessageOnClick(Dialog dialog, String content) {
        clickListener.fragment.agreeRefund2(content, "1", clickListener.callback);
    }
}
