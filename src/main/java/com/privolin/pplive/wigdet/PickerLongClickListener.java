/*
 * On a held button, hides the keyboard, clears the text field's focus and starts the picker's
 * long-press change, upward only for the increment id.
 */
package com.privolin.pplive.wigdet;

import android.view.View;

import com.privolin.pplive.R;

/**
 * long click listener of the increment and decrement buttons
 */
class PickerLongClickListener implements View.OnLongClickListener {
    final NumberPicker picker;

    PickerLongClickListener(NumberPicker picker) {
        this.picker = picker;
    }
    @Override
    public boolean onLongClick(View view) {
        picker.hideSoftInput();
        picker.inputText.clearFocus();
        if (view.getId() == R.id.np__increment) {
            picker.startLongPressChange(true, 0L);
        } else {
            picker.startLongPressChange(false, 0L);
        }
        // Returning true consumes the long press, so the view's click listener does not also fire
        // on release.
        return true;
    }
}
