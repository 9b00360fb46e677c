/*
 * Builds a white rounded card in code: the message, a thin divider and a row of two equal-width
 * buttons, negative on the left and positive on the right. Sizes are in dp, multiplied by the
 * screen density. Setters after construction relabel or recolour the buttons, and an empty
 * negative label removes that button from the row, leaving the positive one the full width.
 */
package com.privolin.pplive.wigdet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message with a positive and a negative button. The buttons only call their listeners; closing
 * the dialog is up to them (without a negative listener the negative button just closes it).
 */
public class ConfirmDialog extends BaseDialog {

    public interface ConfirmDialogPositiveListener {
        void onPositiveButtonClick();
    }

    public interface ConfirmDialogNegativeListener {
        void oNegativeButtonClick();
    }

    private final TextView positiveButton;
    private final TextView negativeButton;

    public ConfirmDialog(Context context, String message, final ConfirmDialogPositiveListener positiveListener,
                         final ConfirmDialogNegativeListener negativeListener) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // For example, at density 2 this is 40 px, so the message gets 40 px side padding and 60
        // px above and below.
        int padding = (int) (20 * density);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding * 3 / 2, padding, padding * 3 / 2);
        panel.addView(messageView);

        View divider = new View(context);
        divider.setBackgroundColor(0xFFDDDDDD);
        // One pixel high regardless of density, a hairline between message and buttons.
        panel.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        negativeButton = newButton(context, buttons, "取消");
        positiveButton = newButton(context, buttons, "确定");
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) negativeListener.oNegativeButtonClick();
                else dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no positive listener a tap does nothing and the dialog stays open.
                if (positiveListener != null) positiveListener.onPositiveButtonClick();
            }
        });

        // Width fixed at 280 dp, height follows the content.
        setContentView(panel, new ViewGroup.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView newButton(Context context, LinearLayout row, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.DKGRAY);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes every button in the row take an equal share.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
    }

    /**
     * Empty text hides the negative button.
     */
    public void setNegativeButtonText(String text) {
        negativeButton.setText(text);
        // GONE rather than INVISIBLE frees the space, so the positive button fills the row.
        negativeButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Colours the positive button with a colour resource.
     */
    public void setButtonTextColor(int colorRes) {
        // Only the positive button changes; colorRes must be a colour resource id, not a colour
        // value.
        positiveButton.setTextColor(getContext().getResources().getColor(colorRes));
    }
}
