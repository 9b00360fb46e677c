/*
 * Consumes every key event sent to a dialog, so keys such as back never reach the dialog's default
 * handling and cannot cancel it.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

    class DialogKeyBlocker implements DialogInterface.OnKeyListener{

        final FragmentBase base;

        DialogKeyBlocker(FragmentBase base) {
            this.base = base;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return true;
        }
    }
