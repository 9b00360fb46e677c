/*
 * Lazily created singleton for short user messages. Every makeText, makeToast and showToast
 * overload ends in the String makeText. That method shows the text in a cancelable AlertDialog,
 * and only on an ActivityBase that is not finishing. The dialog is reused while the same context
 * is passed and rebuilt when the context changes.
 */
package com.privolin.pplive.util;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.privolin.pplive.ui.ActivityBase;

public class ToastManager {

    /**
     * Package-visible so ToastCancelRunnable can cancel it.
     */
    Toast toast;

    private static ToastManager instance;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the instance, so the
     * first getInstance call should happen on the main thread.
     */
    private Handler handler = new Handler();

    private Runnable cancelToastRunnable = new ToastCancelRunnable(this);

    private Context context;
    private AlertDialog dialog;

    private ToastManager() {}

    /**
     * Creates the instance on first call without locking, so calls should come from a single
     * thread.
     */
    public static ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    public void show() {
    }

    @Deprecated
    public void makeText(Context c, String txt, int duration) {
        if (c != null && !TextUtils.isEmpty(txt)) {
            // 只在未结束的 ActivityBase 上弹出
            if (!(c instanceof ActivityBase) || ((ActivityBase) c).isFinishing()) {
                return;
            }

            // A dialog belongs to one activity; when the context changes the old dialog is dropped
            // and a new one is built on the new activity.
            if(context != c){
                dialog = null;
            }
            context = c;

            if(dialog == null){
                dialog = new AlertDialog.Builder(context).setCancelable(true).create();
            }

            // If the dialog is already showing, only its message changes, so repeated calls update
            // one dialog instead of stacking several.
            dialog.setMessage(txt);
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }



    /**
     * c must be non-null, because getString runs before the null check inside makeText.
     */
    public void makeText(Context c, int resId, int duration){
        String txt = c.getString(resId);
        makeText(c, txt, duration);
    }


    public void makeToast(Context c, String txt) {
        makeText(c, txt, Toast.LENGTH_SHORT);
    }

    public void makeToast(Context c, int resId) {
        String s = c.getString(resId);
        makeToast(c, s);
    }

    public void showToast(Context c, String pStr, int pTimeout) {
        makeText(c, pStr, pTimeout);
    }

    public void showToast(Context c, int pResId, int pTimeout) {
        showToast(c, c.getResources().getString(pResId), pTimeout);
    }

    public void showToast(Context c, int pResId) {
        // Passes 3000 as the timeout.
        showToast(c, c.getResources().getString(pResId), 3000);
    }

    public void showToast(Context c, String pStr) {
        showToast(c, pStr, 3000);
    }

}
