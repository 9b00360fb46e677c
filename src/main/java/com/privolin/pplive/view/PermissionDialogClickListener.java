/*
 * Passes a confirm click to the dialog's listener as which -1, the value of
 * DialogInterface.BUTTON_POSITIVE; nothing happens without a listener.
 */
package com.privolin.pplive.view;

import android.view.View;

class PermissionDialogClickListener implements View.OnClickListener {

    final PermissionDialog dialog;

    PermissionDialogClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.clickListener!= null){
            dialog.clickListener.onClick(dialog,-1);
        }
    }
}
