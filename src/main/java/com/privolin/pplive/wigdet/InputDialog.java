/*
 * Lays out a white rounded card in code: title, a multi-line text field and a right-aligned row
 * with cancel and submit. The field is read only when submit is tapped; its trimmed text and the
 * dialog itself go to the listener, so the listener can react to an empty entry while the dialog
 * is still showing, or close it.
 */
package com.privolin.pplive.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for a line of text (a reason) under a title. Submitting passes the trimmed text to the
 * listener and, when it is not empty, closes the dialog; cancel just closes it.
 */
public class InputDialog extends BaseDialog {

    public interface ReasonInputListener {
        void onSendMessageOnClick(Dialog dialog, String content);
    }

    public InputDialog(Context context, String title, final ReasonInputListener listener) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // No bottom padding: the 48 dp button row supplies the space under the field.
        panel.setPadding(padding, padding, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        panel.addView(titleView);

        final EditText input = new EditText(context);
        // At least three lines tall, with text starting at the top instead of being centred
        // vertically.
        input.setMinLines(3);
        input.setGravity(Gravity.TOP);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        panel.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        // Buttons keep their natural width and are pushed to the right edge, cancel first, so
        // submit sits at the far right.
        buttons.setGravity(Gravity.RIGHT);
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        TextView cancel = newButton(context, buttons, "取消", padding);
        TextView submit = newButton(context, buttons, "提交", padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is dropped, so an entry of only spaces arrives as an
                // empty string.
                String content = input.getText().toString().trim();
                // Called even for empty content, before any dismiss, so the dialog passed in is
                // still showing.
                if (listener != null) listener.onSendMessageOnClick(InputDialog.this, content);
                // Empty content keeps the dialog open for another try.
                if (!TextUtils.isEmpty(content)) dismiss();
            }
        });

        setContentView(panel, new ViewGroup.LayoutParams((int) (300 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView newButton(Context context, LinearLayout row, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.DKGRAY);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, 0, padding, 0);
        row.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }
}
