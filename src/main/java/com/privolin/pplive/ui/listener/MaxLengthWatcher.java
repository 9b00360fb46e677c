/*
 * Keeps an editable text within maxLength characters. Any excess is trimmed after each change.
 */
package com.privolin.pplive.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Cuts the text back to maxLength characters whenever an edit makes it longer.
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLength;

    public MaxLengthWatcher(int maxLength) {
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
        if (s.length() > maxLength) {
            // Removes everything from index maxLength to the end. With maxLength 10, a
            // 15-character paste keeps the first 10. The deletion triggers afterTextChanged once
            // more, and that call finds the length no longer over the limit.
            s.delete(maxLength, s.length());
        }
    }
}
