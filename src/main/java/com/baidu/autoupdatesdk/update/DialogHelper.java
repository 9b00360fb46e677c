package com.baidu.autoupdatesdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain OK/Cancel dialog, used when ConfirmDialoigActivity is not available. It needs an Activity
 * context; with any other context the message is only logged.
 */
class DialogHelper {
    interface DialogCallback {
        void onRetry();
    }

    private final Context context;

    private DialogHelper(Context context) {
        this.context = context;
    }

    static DialogHelper getInstance(Context context) {
        return new DialogHelper(context);
    }

    /**
     * OK calls onRetry.
     */
    void showConfirmDialog(String message, final DialogCallback callback) {
        if (!(this.context instanceof Activity)) {
            UpdateLog.log("BDAutoUpdateSDK", "no activity for dialog: " + message);
            return;
        }
        new AlertDialog.Builder(this.context).setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onRetry();
                    }
                }).show();
    }
}
