/*
 * Builds a confirmation dialog from a layout with a content text and up to two text buttons in one
 * row. Button clicks go through onClick, which maps the clicked view to BUTTON_NEGATIVE or
 * BUTTON_POSITIVE and hands it to the registered DialogInterface.OnClickListener. The button text
 * setters show or hide the button row depending on whether either button still has text. The
 * nested Builder gathers settings and applies them to a fresh dialog in create, reaching the
 * private views directly; OnYesorNoClickListener splits the callback into yes and no methods.
 */
package com.privolin.pplive.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.wigdet.BaseDialog;

public class GreenDialog extends BaseDialog implements View.OnClickListener {

    private TextView negativeButton;
    private TextView positiveButton;
    private TextView contentView;
    private LinearLayout buttonLayout;
    /**
     * Null until set; while it is null, neither button does anything, not even dismiss.
     */
    private DialogInterface.OnClickListener clickListener;

    public GreenDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_green);
        negativeButton = (TextView) findViewById(R.id.btn_negative);
        positiveButton = (TextView) findViewById(R.id.btn_positive);
        contentView = (TextView) findViewById(R.id.txt_content);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_button);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (null != clickListener) {
            // Any view other than the negative button counts as positive, which covers both
            // buttons this dialog registers.
            int which = v.getId() == R.id.btn_negative ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE;
            clickListener.onClick(this, which);
            // Only the negative button closes the dialog here, and only after the listener has
            // run; a positive click leaves it open, so the listener must dismiss it if needed.
            if(R.id.btn_negative == v.getId()){
                dismiss();
            }
        }
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }


    public void setContent(String content) {
        contentView.setText(content);

    }

    /**
     * Sizes are in dip and go to the content and both buttons alike; for example 16 gives 16dip
     * text on all three.
     */
    public void setTextSize(float size) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setPositiveButtonText(String text) {
        positiveButton.setText(text);
        // Non-empty text shows the row and this button; empty text leaves the button's own
        // visibility as it was and hides the whole row only when the negative button has no text
        // either.
        if (!TextUtils.isEmpty(text)) {
            buttonLayout.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(negativeButton.getText())) {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    public void setNegativeButtonText(String text) {
        negativeButton.setText(text);
        // Same rule as setPositiveButtonText, with the two buttons' roles swapped.
        if (!TextUtils.isEmpty(text)) {
            buttonLayout.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(positiveButton.getText())) {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Button listener split into a yes (positive button) and a no (any other button) callback.
     */
    public static abstract class OnYesorNoClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // With this dialog only the positive button yields BUTTON_POSITIVE; the negative
            // button, and any other which value, go to onNoClick.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onYesClick();
            } else {
                onNoClick();
            }
        }

        public abstract void onYesClick();

        public abstract void onNoClick();
    }

    public static class Builder {
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        /**
         * Default true; create applies it both to back-key cancel and to cancel on outside touch.
         */
        private boolean cancelable = true;
        private Context context;
        /**
         * -1 means keep the layout's text size; create applies only values above zero.
         */
        private float textSize = -1;

        private DialogInterface.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public Builder onClickListener(DialogInterface.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public GreenDialog create() {
            GreenDialog dialog = new GreenDialog(context);
            // Empty or null text hides a button with GONE here, unlike the public setters, which
            // change a button's visibility only when text is present.
            if (!TextUtils.isEmpty(positiveText)) {
                dialog.positiveButton.setText(positiveText);
                dialog.positiveButton.setVisibility(View.VISIBLE);
            } else {
                dialog.positiveButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                dialog.negativeButton.setText(negativeText);
                dialog.negativeButton.setVisibility(View.VISIBLE);
            } else {
                dialog.negativeButton.setVisibility(View.GONE);
            }
            // The row is hidden only when both texts are empty, so a single button still shows;
            // e.g. positive "OK" with no negative shows the row with just that button.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                dialog.buttonLayout.setVisibility(View.GONE);
            } else {
                dialog.buttonLayout.setVisibility(View.VISIBLE);
            }
            // An empty title or content leaves whatever the dialog or layout already holds.
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            if (!TextUtils.isEmpty(content)) {
                dialog.contentView.setText(content);
            }
            if (textSize > 0) {
                dialog.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                dialog.positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                dialog.negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
            if (null != clickListener) {
                dialog.setOnClickListener(clickListener);
            }
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
