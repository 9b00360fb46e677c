/*
 * Handles the failure dialog shown by ApplyStatusReceiver. Any button closes all opened activities
 * and starts ActivityLogin on the REGIST_SPLASH screen; unlike RegisterDialogListener, it does not
 * dismiss the dialog itself.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.Constants;

class RegisterSplashDialogListener implements DialogInterface.OnClickListener {

    final ApplyStatusReceiver receiver;

    RegisterSplashDialogListener(ApplyStatusReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityBase.closeAllOpenedActivity();
        receiver.main.startActivity(Constants.FRAGMENT_IDS.REGIST_SPLASH, ActivityLogin.class);
    }
}
