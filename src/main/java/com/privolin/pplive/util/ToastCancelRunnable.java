/*
 * Cancels the ToastManager's current toast when run, reading its toast field directly, so that
 * field must be set before this runs.
 */
package com.privolin.pplive.util;

class ToastCancelRunnable implements Runnable {
    final ToastManager toastManager;
    ToastCancelRunnable(ToastManager m){
        toastManager = m;
    }

    @Override
    public void run() {
        toastManager.toast.cancel();
    }
}
