/*
 * Closes the given password dialog when the close icon is clicked, without notifying its input
 * listener.
 */
package com.privolin.pplive.view;

import android.view.View;

class PasswordDialogCloseListener implements View.OnClickListener {

    final PasswordDialog dialog;

    PasswordDialogCloseListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
