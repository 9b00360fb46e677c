/*
 * Builds a six-box digit entry: a transparent, cursorless numeric EditText fills the whole frame,
 * and a bordered row of six TextView cells with dividers is drawn over it. Typed digits stay in
 * the EditText, which a length filter caps at six. After every edit, the watcher repaints the
 * cells with one dot per digit. When a listener is set, the watcher reports the text and signals
 * separately when it reaches six characters. Tapping the row focuses the hidden field and asks for
 * the soft keyboard. getPassWord and clearPassword read and reset that same field.
 */
package com.privolin.pplive.wigdet.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit password input shown as a row of boxes, one dot per typed digit. The digits go into a
 * hidden field; tapping the boxes brings up the number keyboard.
 */
public class GridPasswordView extends FrameLayout {

    /**
     * Both callbacks fire from afterTextChanged: onChanged on every edit, including clearPassword,
     * and onMaxLength right after it, only when the text has exactly six characters.
     */
    public interface PasswordChangeListener {
        void onChanged(String password);

        void onMaxLength(String password);
    }

    /**
     * This value sets the box count and the LengthFilter cap, and the cells array, the divider
     * loop and the full check all read it, so changing it keeps them in step.
     */
    private static final int LENGTH = 6;

    private final EditText input;
    private final TextView[] cells = new TextView[LENGTH];
    /**
     * This stays null until setOnPasswordChangedListener is called, so edits made before then only
     * repaint the cells.
     */
    private PasswordChangeListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixels per dp, used to turn the 46 dp cell height and the one-dp border and divider
        // widths into pixels.
        float density = getResources().getDisplayMetrics().density;

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        // The field is added first, so the white row added later is drawn over it. Transparent
        // text and background keep the field's own drawing from showing around the row.
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout row = new LinearLayout(context);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        // The (int) cast truncates, so a density of 0.75 would give a zero-width stroke; the max
        // keeps it at 1 px, while a density of 2.0 gives 2 px.
        border.setStroke(Math.max(1, (int) density), Color.LTGRAY);
        row.setBackground(border);
        for (int i = 0; i < LENGTH; i++) {
            // Dividers go only before cells 1 to 5, so six cells get five dividers and no outer
            // ones.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.LTGRAY);
                row.addView(divider, new LinearLayout.LayoutParams(Math.max(1, (int) density), LayoutParams.MATCH_PARENT));
            }
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextColor(Color.BLACK);
            cells[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Width 0 with weight 1 shares the leftover width equally among the six cells after
            // the dividers take theirs; the height at density 3 is 46 × 3 = 138 px.
            row.addView(cells[i], new LinearLayout.LayoutParams(0, (int) (46 * density), 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The row lies over the whole field, so taps land here rather than on the EditText, and
        // this handler focuses the field itself.
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // If the input method service is missing, the field still gets focus but no
                // keyboard is requested.
                if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All six cells are rewritten each time, so deletions clear trailing dots: with a
                // length of 4, cells 0 to 3 show a dot and cells 4 and 5 are emptied.
                for (int i = 0; i < LENGTH; i++) {
                    cells[i].setText(i < s.length() ? "\u25CF" : "");
                }
                if (listener != null) {
                    String password = s.toString();
                    listener.onChanged(password);
                    // The filter keeps the length at six or less, so equality is the only full
                    // case. It fires again on any later edit that leaves six characters.
                    if (password.length() == LENGTH) listener.onMaxLength(password);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(PasswordChangeListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void clearPassword() {
        // The change passes through the watcher, so the cells clear and a set listener gets
        // onChanged with an empty string.
        input.setText("");
    }
}
