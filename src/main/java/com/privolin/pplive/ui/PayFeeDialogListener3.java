/*
 * Handles the success dialog shown by ApplyStatusReceiver. The positive button opens the PAY_FEE
 * screen in ActivityLogin; any other button closes all opened activities through ActivityBase.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.Constants;

class PayFeeDialogListener3 implements DialogInterface.OnClickListener {

    final ApplyStatusReceiver receiver;

    PayFeeDialogListener3(ApplyStatusReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            receiver.main.startActivity(Constants.FRAGMENT_IDS.PAY_FEE, ActivityLogin.class);
        } else {
            ActivityBase.closeAllOpenedActivity();
        }
    }
}
