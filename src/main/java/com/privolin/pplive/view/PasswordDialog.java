/*
 * Shows a payment password entry with a message and an amount, and reports the password once the
 * grid is full. init attaches two helper listeners: the close icon dismisses the dialog, and the
 * change listener forwards a full-length entry to inputListener.
 */
package com.privolin.pplive.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.wigdet.BaseDialog;
import com.privolin.pplive.wigdet.payment.GridPasswordView;

public class PasswordDialog extends BaseDialog {

    private ImageView closeImageView;
    private GridPasswordView passwordView;
    private TextView messageView;
    private TextView amountView;
    /**
     * Package-private so PasswordDialogChangeListener can read it; it is read at callback time, so
     * it may be set after construction.
     */
    PasswordInputListener inputListener;

    public PasswordDialog(Context context) {
        super(context);
        setContentView(R.layout.fragment_withdraw_pwd_dialog);
        init();
    }

    private void init() {
        closeImageView = (ImageView) findViewById(R.id.closeImageView);
        passwordView = (GridPasswordView) findViewById(R.id.payPasswordView);
        messageView = (TextView) findViewById(R.id.messageView);
        amountView = (TextView) findViewById(R.id.totalPayPriceView);
        closeImageView.setOnClickListener(new PasswordDialogCloseListener(this));
        passwordView.setOnPasswordChangedListener(new PasswordDialogChangeListener(this));
    }

    public void setOnInputListener(PasswordInputListener listener) {
        this.inputListener = listener;
    }

    public void setOperateText(String text) {
        messageView.setText(text);
    }

    public void setAmount(String amount) {
        amountView.setText(amount);
    }

    @Override
    public void show() {
        super.show();
        // Cleared after showing, so each display starts with an empty grid even when the same
        // dialog instance is shown again.
        passwordView.clearPassword();
    }

    /**
     * 输入监听
     */
    public interface PasswordInputListener {
        void inputDone(String password);
    }
}
