/*
 * Stacks an up-arrow button, a numeric text field and a down-arrow button and keeps one int value
 * inside minValue to maxValue. Arrow taps and long presses are handled by helper listeners given
 * this picker; typed input is applied when the field loses focus or the keyboard's done action
 * fires. Stepping and typing both pass through changeValue, which clamps and tells the value
 * listener only when the value really moved, while setValue clamps silently.
 */
package com.privolin.pplive.wigdet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolin.pplive.R;

/**
 * Number picker: an increment button, the value (editable) and a decrement button, stacked.
 * Stepping wraps from the maximum to the minimum and back; holding a button keeps stepping.
 */
public class NumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /**
     * Told after each layout: the picker's bounds and those of the value row, in the picker's
     * coordinates.
     */
    public interface OnPickerLayoutChangeListener {
        void layoutChaned(NumberPicker picker, Rect containerRect, Rect changedRect);
    }

    private static final long LONG_PRESS_STEP_MILLIS = 150;

    /**
     * Package-private, unlike the buttons, so classes in the same package can reach it.
     */
    EditText inputText;
    private final TextView incrementButton;
    private final TextView decrementButton;
    /**
     * Range and value start at 0, so a fresh picker shows 0 until a range is set.
     */
    private int minValue;
    private int maxValue;
    private int value;
    private boolean twoDigits;
    private OnValueChangeListener valueChangeListener;
    private OnPickerLayoutChangeListener layoutChangeListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        incrementButton = newButton(context, "\u25B2", padding);
        incrementButton.setId(R.id.np__increment);
        inputText = new EditText(context);
        inputText.setGravity(Gravity.CENTER);
        inputText.setBackgroundColor(Color.TRANSPARENT);
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputText.setSingleLine(true);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        decrementButton = newButton(context, "\u25BC", padding);

        addView(incrementButton);
        addView(inputText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(decrementButton);

        inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field commits what was typed.
                if (!hasFocus) applyTypedValue();
            }
        });
        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Commit, then close the keyboard and drop focus; the focus loss applies the text
                // again, which changes nothing since the text now matches the value.
                applyTypedValue();
                hideSoftInput();
                inputText.clearFocus();
                return true;
            }
        });
        updateText();
    }

    private TextView newButton(Context context, String arrow, int padding) {
        TextView button = new TextView(context);
        button.setText(arrow);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new PickerClickListener(this));
        button.setOnLongClickListener(new PickerLongClickListener(this));
        return button;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Pushes the maximum up so the range never inverts, then re-clamps the current value, e.g.
        // min 5 with value 2 gives 5.
        if (maxValue < minValue) maxValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Same rule from the other side: a maximum below the minimum pulls the minimum down to it.
        if (minValue > maxValue) minValue = maxValue;
        setValue(value);
    }

    /**
     * Sets the value, kept within the range, without telling the listener.
     */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        updateText();
    }

    public int getValue() {
        return value;
    }

    /**
     * true shows values with at least two digits ("05").
     */
    public void setDataFormat(boolean twoDigits) {
        this.twoDigits = twoDigits;
        updateText();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    public void setOnPickerLayoutChangeListener(OnPickerLayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    private void updateText() {
        inputText.setText(twoDigits ? String.format("%02d", value) : String.valueOf(value));
    }

    private void changeValue(int newValue) {
        int oldValue = value;
        setValue(newValue);
        // Compares after clamping: a request outside the range that clamps back to the current
        // value reports nothing.
        if (value != oldValue && valueChangeListener != null) {
            valueChangeListener.onValueChange(this, oldValue, value);
        }
    }

    void changeValueByOne(boolean increment) {
        int next = increment ? value + 1 : value - 1;
        // Wraps around: with range 1 to 12, stepping up from 12 gives 13, which becomes 1;
        // stepping down from 1 gives 0, which becomes 12. With min equal to max both steps land on
        // the same value and no change is reported.
        if (next > maxValue) next = minValue;
        if (next < minValue) next = maxValue;
        changeValue(next);
    }

    private void applyTypedValue() {
        try {
            changeValue(Integer.parseInt(inputText.getText().toString().trim()));
        } catch (NumberFormatException e) {
            // not a number: keep the current value
        }
        // Always rewrites the text, so invalid or out-of-range input is replaced by the shown
        // value and "5" becomes "05" in two-digit mode.
        updateText();
    }

    /**
     * Steps once after delayMillis, then keeps stepping while the button stays pressed.
     */
    void startLongPressChange(final boolean increment, long delayMillis) {
        final View button = increment ? incrementButton : decrementButton;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                changeValueByOne(increment);
                // Re-posts itself every 150 ms while pressed; a release is noticed only on the
                // next run, which still steps once before stopping.
                if (button.isPressed()) postDelayed(this, LONG_PRESS_STEP_MILLIS);
            }
        }, delayMillis);
    }

    void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only when the keyboard is currently serving this field.
        if (imm != null && imm.isActive(inputText)) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutChangeListener != null) {
            // The first rect is the picker's own size at origin 0,0; the second uses the field's
            // position relative to the picker. New Rects are built on every layout pass.
            layoutChangeListener.layoutChaned(this, new Rect(0, 0, r - l, b - t),
                    new Rect(inputText.getLeft(), inputText.getTop(), inputText.getRight(), inputText.getBottom()));
        }
    }
}
