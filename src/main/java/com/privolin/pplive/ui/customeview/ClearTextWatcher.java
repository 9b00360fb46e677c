/*
 * Puts a clear icon in the field's right compound slot while the text is non-empty, and empties
 * the field on a lift inside the icon's area. The constructor registers only the touch listener,
 * so the icon follows typing only if this object is also added as the field's text watcher.
 */
package com.privolin.pplive.ui.customeview;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a clear icon at the right end of a DeleteableEditText while it holds text; tapping the
 * icon empties the field.
 */
class ClearTextWatcher implements TextWatcher, View.OnTouchListener {

    final DeleteableEditText editText;
    private final Drawable clearIcon;

    ClearTextWatcher(DeleteableEditText editText) {
        this.editText = editText;
        clearIcon = editText.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) editText.getTextSize();
        // The icon is a square as tall as the text size in pixels: a 42 px text size gives a 42x42
        // icon.
        clearIcon.setBounds(0, 0, size, size);
        editText.setOnTouchListener(this);
        updateIcon(editText.getText());
    }

    private void updateIcon(CharSequence text) {
        // Slots 0, 1 and 3 (left, top, bottom) are passed back unchanged, so only the right slot
        // changes.
        Drawable[] drawables = editText.getCompoundDrawables();
        editText.setCompoundDrawables(drawables[0], drawables[1],
                text != null && text.length() > 0 ? clearIcon : null, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateIcon(s);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The hit test checks only x: with width 600, right padding 20 and a 48 px icon, a lift at
        // x 532 or more clears the field. Any other touch returns false and reaches the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && editText.getCompoundDrawables()[2] != null
                && event.getX() >= editText.getWidth() - editText.getPaddingRight() - clearIcon.getBounds().width()) {
            editText.setText("");
            return true;
        }
        return false;
    }
}
