/*
 * Shows a warning with an icon, a message and up to two buttons, built from a layout. Button
 * clicks reach the caller through a WarningDialogClickListener attached by setOnClickListener,
 * which maps each button to BUTTON_POSITIVE or BUTTON_NEGATIVE and does not dismiss the dialog.
 * The nested Builder stores settings and applies them to a new dialog in create, reaching the
 * private views directly.
 */
package com.privolin.pplive.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.wigdet.BaseDialog;

public class WarningDialog extends BaseDialog {

    private ImageView iconView;
    private TextView contentView;
    private Button positiveButton;
    private Button negativeButton;
    public WarningDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_warning_dialog);
        iconView = (ImageView) findViewById(R.id.img_warning);
        // A default icon is loaded through ImageLoader from a drawable URI at construction;
        // setIcon or the Builder's icon can replace it.
        ImageLoader.getInstance().displayImage("drawable://2130837845", iconView, ImageOptions.getDisplayImageOptions());
        contentView = (TextView) findViewById(R.id.txt_content);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeButton = (Button) findViewById(R.id.btn_negative);
    }

    public void setContext() {

    }

    /**
     * Both buttons share one helper, which tells them apart by view id; until this is called the
     * buttons have no handler.
     */
    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        WarningDialogClickListener listener1 = new WarningDialogClickListener(this, listener);
        positiveButton.setOnClickListener(listener1);
        negativeButton.setOnClickListener(listener1);
    }

    public void setIcon(int iconRes) {
        // Zero or negative resource ids are ignored and the current icon stays.
        if (iconRes > 0) {
            ImageLoader.getInstance().displayImage("drawable://" + iconRes, iconView, ImageOptions.getDisplayImageOptions());
        }
    }

    public void setPositiveButton(String text) {
        positiveButton.setText(text);
        // Empty or null text hides the button with GONE; non-empty text shows it, e.g. "Cancel".
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
    }

    public void setNegativeButton(String text) {
        negativeButton.setText(text);
        // Same rule as setPositiveButton.
        if (!TextUtils.isEmpty(text)) {
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    public void setContent(CharSequence text) {
        contentView.setText(text);
    }

    public static class Builder {


        /**
         * 0 by default, which leaves the icon loaded in the constructor.
         */
        private int iconRes;
        private String positiveText;
        private String negativeText;
        private CharSequence content;
        /**
         * Default true; create applies it both to back-key cancel and to cancel on outside touch.
         */
        private boolean cancelable = true;
        private Context context;

        private DialogInterface.OnClickListener clickListener;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setPositiveButton(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder icon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onClickListener(DialogInterface.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public WarningDialog create() {
            WarningDialog dialog = new WarningDialog(context);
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
            // Empty content leaves the layout's own text.
            if (!TextUtils.isEmpty(content)) {
                dialog.contentView.setText(content);
            }
            // Without a listener the buttons get no handler at all.
            if (null != clickListener) {
                dialog.setOnClickListener(clickListener);
            }
            if (iconRes > 0) {
                // Here the icon is set directly, while setIcon loads it through ImageLoader.
                dialog.iconView.setImageResource(iconRes);
            }
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
