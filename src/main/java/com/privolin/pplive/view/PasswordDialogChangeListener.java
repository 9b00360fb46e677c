/*
 * Forwards a completed password from the grid view to the owning dialog's input listener.
 */
package com.privolin.pplive.view;

import com.privolin.pplive.wigdet.payment.GridPasswordView;

class PasswordDialogChangeListener implements GridPasswordView.PasswordChangeListener {

    final PasswordDialog dialog;

    PasswordDialogChangeListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Partial input is ignored; only onMaxLength reaches the listener, and nothing happens when no
     * listener is set.
     */
    @Override
    public void onChanged(String changePassword) {

    }

    @Override
    public void onMaxLength(String maxPassword) {
        if (dialog.inputListener != null) {
            dialog.inputListener.inputDone(maxPassword);
        }
    }
}
