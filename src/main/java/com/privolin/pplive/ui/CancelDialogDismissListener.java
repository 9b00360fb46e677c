/*
 * Negative-button handler for the order detail fragment's confirmation dialog. It only dismisses
 * the fragment's shared confirmDialog and leaves the order as it is.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.wigdet.ConfirmDialog;

class CancelDialogDismissListener implements ConfirmDialog.ConfirmDialogNegativeListener {
    
    final FragmentOrderDetail fragment;
    
    CancelDialogDismissListener(FragmentOrderDetail fragment) {
        this.fragment = fragment;
    }
    
    
    @Override
    public void oNegativeButtonClick() {
        fragment.confirmDialog.dismiss();
    }
}
