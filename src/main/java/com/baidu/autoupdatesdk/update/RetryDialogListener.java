/*
 * Answers a retry dialog for UpdateManager. Acting calls retryUpdate with the stored context,
 * closing reports completion to the manager's listener, and ignoring does nothing. Each instance
 * is bound to one manager and one context for its whole life.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;

import com.baidu.autoupdatesdk.ConfirmDialoigActivity;

class RetryDialogListener implements ConfirmDialoigActivity.DialogListener {
    final Context context;
    final UpdateManager owner;

    RetryDialogListener(UpdateManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onIgnoreUpdate() {
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onAction() {
        this.owner.retryUpdate(this.context);
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onClose() {
        this.owner.listener.onCheckComplete();
    }
}
