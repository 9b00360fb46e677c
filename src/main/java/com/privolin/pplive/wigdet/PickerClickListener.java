/*
 * Steps the number picker by one on a click: up for the increment view's id, down for any other
 * view. Before stepping, it hides the keyboard and takes focus from the text field.
 */
package com.privolin.pplive.wigdet;

import android.view.View;

import com.privolin.pplive.R;

/**
 * click listener of the increment and decrement buttons
 */
class PickerClickListener implements View.OnClickListener {
    final NumberPicker picker;

    PickerClickListener(NumberPicker picker) {
        this.picker = picker;
    }
    @Override
    public void onClick(View view) {
        picker.hideSoftInput();
        picker.inputText.clearFocus();
        if (view.getId() == R.id.np__increment) {
            picker.changeValueByOne(true);
        } else {
            picker.changeValueByOne(false);
        }
    }
}
