/*
 * Closes the activity's loading dialog whenever a handler using this callback receives a message,
 * whatever the message is.
 */
package com.privolin.pplive.ui;

import android.os.Handler;
import android.os.Message;

class ActivityHandlerCallback implements Handler.Callback {

    final ActivityBase activity;

    ActivityHandlerCallback(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        activity.dismissLoadingDialog();
        // Returning false lets the Handler still run its own handleMessage afterwards.
        return false;
    }
}
