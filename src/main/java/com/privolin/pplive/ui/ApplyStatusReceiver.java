/*
 * Reacts to apply-status broadcasts while ActivityMain is alive. Status 1 replaces any open dialog
 * with a success dialog that offers payment or exit, and caches the approved state in
 * CacheManager2. Status 2 shows a failure dialog with the pushed message and caches status 2. Any
 * other status value leaves both the UI and the cache untouched. The dialog listeners it creates
 * reach ActivityMain through this receiver's main field.
 */
package com.privolin.pplive.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privolin.pplive.R;
import com.privolin.pplive.cache.CacheManager2;

class ApplyStatusReceiver extends BroadcastReceiver {
    final ActivityMain main;
    final String defaultMessage;

    ApplyStatusReceiver(ActivityMain main, String appContent) {
        this.main = main;
        // Fallback text for the failure dialog when the broadcast carries no message.
        defaultMessage = appContent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns at once, before any extra is read.
        if (!ActivityMain.APPLY_STATUS_ACTION.equals(intent.getAction())) return;

        // The default of -1, used when the extra is missing, matches neither branch below, so
        // nothing is shown or cached.
        int newStatus = intent.getIntExtra("apply_status", -1);
        if (1 == newStatus) {
            // Closes a dialog that is still open so only the new status dialog stays on screen;
            // this is skipped while the activity is finishing.
            if (null != main.dialog && main.dialog.isShowing() && !main.isFinishing()) {
                main.dialog.dismiss();
            }

            main.showStatusDialog(R.drawable.certification_view,
                    main.getString(R.string.pay_now),
                    main.getString(R.string.exit),
                    main.getString(R.string.status_success),
                    new PayFeeDialogListener3(this));
            // These three cached values mark the application approved, the store active and the
            // store not expired.
            CacheManager2.sharedInstance().put("apply_status", 1);
            CacheManager2.sharedInstance().put("store_status", 1);
            CacheManager2.sharedInstance().put("store_expired", false);
        }

        // Read for every status but used only in the failure branch; a null or empty extra falls
        // back to defaultMessage.
        String jPushMessage = intent.getStringExtra("jpush_message");
        if (TextUtils.isEmpty(jPushMessage)) {
            jPushMessage = defaultMessage;
        }

        if (2 == newStatus) {
            if (null != main.dialog 
                    && main.dialog.isShowing() 
                    && !main.isFinishing()) {
                main.dialog.dismiss();
            }

            main.showStatusDialog(R.drawable.fail_view,
                    main.getString(R.string.re_perfect),
                    null,
                    jPushMessage,
                    new RegisterSplashDialogListener(this));
            // On failure only apply_status is rewritten; store_status and store_expired keep
            // whatever values they had.
            CacheManager2.sharedInstance().put("apply_status", 2);
        }
    }
}
