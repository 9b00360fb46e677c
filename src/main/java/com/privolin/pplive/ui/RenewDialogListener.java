/*
 * Handles a dialog of ActivityMain. The positive button opens the PAY_FEE screen in ActivityLogin;
 * any other button caches remain_days_to_renew as -1 and dismisses the dialog.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.Constants;
import com.privolin.pplive.cache.CacheManager2;

class RenewDialogListener implements DialogInterface.OnClickListener {

    final ActivityMain main;

    RenewDialogListener(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // The positive branch leaves the dialog open and the cached value unchanged.
            main.startActivity(Constants.FRAGMENT_IDS.PAY_FEE, ActivityLogin.class);
        } else {
            CacheManager2.sharedInstance().put("remain_days_to_renew", -1);
            dialog.dismiss();
        }
    }
}
