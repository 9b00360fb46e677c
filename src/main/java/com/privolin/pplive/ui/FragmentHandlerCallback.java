/*
 * Dismisses the fragment's loading dialog for every handler message, then returns false so the
 * Handler still passes the message to its own handleMessage.
 */
package com.privolin.pplive.ui;

import android.os.Handler;
import android.os.Message;

class FragmentHandlerCallback implements Handler.Callback{

    final FragmentBase base;

    FragmentHandlerCallback(FragmentBase base) {
        this.base = base;
    }

    @Override
    public boolean handleMessage(Message msg) {

        base.dismissLoadingDialog();
        return false;
    }
}
