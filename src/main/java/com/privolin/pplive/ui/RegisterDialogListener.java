/*
 * For any button, dismisses the dialog, closes all opened activities, and then starts
 * ActivityLogin on the REGIST_SPLASH screen from ActivityMain.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.Constants;

class RegisterDialogListener implements DialogInterface.OnClickListener {

    final ActivityMain main;

    RegisterDialogListener(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityBase.closeAllOpenedActivity();
        main.startActivity(Constants.FRAGMENT_IDS.REGIST_SPLASH, ActivityLogin.class);
    }
}
