/*
 * Dialog handler that, for any button, dismisses the dialog, logs out through LoginUtils and asks
 * ActivityBase to close all opened activities.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.util.LoginUtils;

class LogoutDialogListener3 implements DialogInterface.OnClickListener {

    final ActivityMain main;

    LogoutDialogListener3(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoginUtils.loginOut();
        ActivityBase.closeAllOpenedActivity();
    }
}
