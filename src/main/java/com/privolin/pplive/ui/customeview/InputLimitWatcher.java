/*
 * Rewrites the field in afterTextChanged. The text is split at its first point and each part is
 * cut to its limit; the result replaces the text only when it differs.
 */
package com.privolin.pplive.ui.customeview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps decimal input of an EditItemView in shape: at most integerDigits digits before the point,
 * two after it, maxLength characters in all; a leading point becomes "0.".
 */
class InputLimitWatcher implements TextWatcher {

    final EditItemView view;
    final int integerDigits;
    final int maxLength;

    InputLimitWatcher(EditItemView view, int integerDigits, int maxLength) {
        this.view = view;
        this.integerDigits = integerDigits;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String limited = text.startsWith(".") ? "0" + text : text;
        int point = limited.indexOf('.');
        String integer = point < 0 ? limited : limited.substring(0, point);
        // Everything after the first point counts as decimals, further points included.
        String decimal = point < 0 ? null : limited.substring(point + 1);
        if (integer.length() > integerDigits) integer = integer.substring(0, integerDigits);
        if (decimal != null && decimal.length() > 2) decimal = decimal.substring(0, 2);
        limited = decimal == null ? integer : integer + "." + decimal;
        // Example with integerDigits 5 and maxLength 8: ".456" becomes "0.45", and "1234567.8"
        // becomes "12345.8".
        if (limited.length() > maxLength) limited = limited.substring(0, maxLength);
        if (!limited.equals(text)) {
            // replace fires this watcher again; the second pass finds nothing to change, so the
            // equality check above ends the loop.
            s.replace(0, s.length(), limited);
            // After any rewrite, the cursor goes to the end.
            view.contentEdit.setSelection(s.length());
        }
    }
}
