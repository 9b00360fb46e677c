/*
 * Maps a click on the warning dialog's positive or negative button to the matching DialogInterface
 * constant and passes it, with the dialog, to the caller's listener.
 */
package com.privolin.pplive.view;

import android.content.DialogInterface;
import android.view.View;

import com.privolin.pplive.R;

class WarningDialogClickListener implements View.OnClickListener {

    final DialogInterface.OnClickListener listener;
    final WarningDialog dialog;

    WarningDialogClickListener(WarningDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with other ids are ignored; the dialog is never dismissed here, so the
        // listener must do that, and a null listener leaves both buttons inert.
        switch (v.getId()) {
            case R.id.btn_positive:
                if (null != listener) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                break;
            case R.id.btn_negative:
                if (null != listener) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                break;
        }
    }
}
