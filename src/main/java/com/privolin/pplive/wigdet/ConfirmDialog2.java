/*
 * Reuses the two-button dialog with the negative button hidden, routing the one button's taps to
 * the given listener.
 */
package com.privolin.pplive.wigdet;

import android.content.Context;

/**
 * Message with a single button, which only calls its listener.
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public interface ButtonClickListener {
        void onButtonClick();
    }

    public ConfirmDialog2(Context context, String message, String buttonText, ButtonClickListener listener) {
        super(context, message, listener == null ? null : listener::onButtonClick, null);
        setPositiveButtonText(buttonText);
        // null empties and hides the negative button.
        setNegativeButtonText(null);
    }
}
