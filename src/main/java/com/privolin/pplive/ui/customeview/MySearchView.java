/*
 * Builds a horizontal search bar in code: an EditText that takes the spare width and a text button
 * to its right, both wired back to this object as listeners. Typing relabels the button through a
 * TextWatcher. The IME search key, hardware Enter and button taps all go through report, which
 * hands the trimmed text to the single registered SearchViewListener. Until
 * setOnSearchViewActionListener is called, actions are dropped.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search bar: an input field and a button beside it. The keyboard's search key reports action 1,
 * the button action 3 (labelled "取消" while the field is empty, "搜索" otherwise); both pass the
 * trimmed text.
 */
public class MySearchView extends LinearLayout implements TextView.OnEditorActionListener, View.OnClickListener {

    public interface SearchViewListener {
        void onAction(int action, String content);
    }

    private final EditText inputView;
    private final TextView doneButton;
    private SearchViewListener listener;

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 8dp to pixels for the current screen; at density 2 this gives 16 pixels of
        // padding around the button text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        inputView = new EditText(context);
        inputView.setSingleLine(true);
        inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inputView.setOnEditorActionListener(this);
        // Width 0 with weight 1 lets the field take whatever width the button leaves.
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        doneButton = new TextView(context);
        doneButton.setPadding(padding, padding, padding, padding);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        doneButton.setText("取消");
        doneButton.setOnClickListener(this);
        addView(doneButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, matching the trimmed text that report
                // sends, so typing only spaces keeps the first label.
                doneButton.setText(s.toString().trim().isEmpty() ? "取消" : "搜索");
            }
        });
    }

    public EditText getSearchInputView() {
        return inputView;
    }

    public void setOnSearchViewActionListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public void setDoneBtnVisibility(int visibility) {
        doneButton.setVisibility(visibility);
    }

    public void setInputType(int inputType) {
        inputView.setInputType(inputType);
    }

    public void setSearchHint(String hint) {
        inputView.setHint(hint);
    }

    /**
     * Does nothing while no listener is set. Because the text is trimmed, the listener may receive
     * an empty string.
     */
    private void report(int action) {
        if (listener != null) {
            listener.onAction(action, inputView.getText().toString().trim());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either the IME search action or a hardware Enter key. Only the ACTION_DOWN half
        // of Enter counts, so one key press reports once rather than twice. Returning true
        // consumes the event so the single-line field does not handle it further.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            report(1);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Sends the same action whichever label is showing; the listener can tell the two cases
        // apart by whether the content is empty.
        report(3);
    }
}
