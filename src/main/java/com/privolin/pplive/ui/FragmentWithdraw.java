/*
 * Lets the user withdraw wallet balance to a bank card. Loading is a chain: onActivityCreated
 * requests the card list (response 20), and the first card then triggers a wallet request
 * (response 24). Only the wallet response fills the card and balance views and enables the
 * next-step button. A next-step click validates the amount against the wallet and opens a
 * pay-password dialog whose listener carries the entered text. A response 25 then replaces this
 * screen with FragmentWithdrawDetail, built from the card label and the entered amount.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privolin.pplive.Application;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.CreditCard;
import com.privolin.pplive.model.Size;
import com.privolin.pplive.model.Wallet;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.payment.GridPasswordView;

import java.util.List;

public class FragmentWithdraw extends FragmentBase {

    /**
     * Amount parsed on the last next-step click; it is set before the range checks run.
     */
    private int withdrawAmount;
    private EditText balanceView;
    private TextView bankNameView, cardHolderView;

    Button nextStepButton;
    /**
     * First card from the card-list response; the wallet response reads its holder name, bank name
     * and number.
     */
    CreditCard creditCard;
    private Wallet wallet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_withdraw, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loading view stays up until the wallet response hides it in the case 24 branch, or
        // until a card list or wallet request fails.
        hostActivity.showLoadingView(true);
        ApiManager.getHttpUtils().getCreditCardList(getClass().getSimpleName(), 1, this);

        bankNameView = (TextView) rootView.findViewById(R.id.bankNameView);
        balanceView = (EditText) rootView.findViewById(R.id.balanceView);
        nextStepButton = (Button) rootView.findViewById(R.id.nextStepBtn);
        cardHolderView = (TextView) rootView.findViewById(R.id.cardHolderView);

        // Stays disabled until the wallet response fills the card and balance views.
        nextStepButton.setEnabled(false);
        nextStepButton.setOnClickListener(this);
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        super.onNetworkResponse(requestId, result);
        // Responses can arrive after the fragment has left its activity, and then the views and
        // hostActivity are not touched.
        if (isDetached() || null == hostActivity) {
            return;
        }
        int code = result.getCode();
        if (code == 0) {
            switch (requestId) {
                case 24: //钱包余额
                    wallet = result.getObject(Wallet.class);
                    if (wallet != null) {
                        String realUser = creditCard.getCardholderName();
                        String idCard = creditCard.getCardNum() + "";
                        // Keeps the last four digits of the card number as text. For example,
                        // 6222020200112233 gives 2233, and the label reads the bank name followed
                        // by (2233).
                        idCard = idCard.substring(idCard.length() - 4, idCard.length());
                        if (realUser != null) {
                            cardHolderView.setText(realUser);
                        }
                        bankNameView.setText(creditCard.getBankName() + "(" + idCard + ")");
                        // The balance is shown as a hint, so the field stays empty for the amount
                        // the user types.
                        this.balanceView.setHint("当前余额为" + wallet.getMoney());
                        nextStepButton.setEnabled(true);
                        if (hostActivity != null) {
                            hostActivity.showLoadingView(false);
                            AnimationUtils2.afterLoadingAnim(rootView, 0.9f, 800);
                        }
                    }
                    break;
                case 20: //银行卡列表
                    List<CreditCard> creditCards = result.getObjectList(CreditCard.class);
                    // A missing or empty card list asks the user to bind a card through
                    // WithdrawDialogListener, and no wallet request is made.
                    if (creditCards != null && creditCards.size() > 0) {
                        creditCard = creditCards.get(0);
                        if (creditCard != null) {
                            ApiManager.getHttpUtils().getWalletInfo(getClass().getSimpleName(), this);
                        }
                    } else {
                        if (hostActivity != null) {
                            hostActivity.showYesNoDialog(getString(R.string.go_to_bind), getString(R.string.not_bind_now), getString(R.string.not_bind_card_cant_withdraw), new WithdrawDialogListener(this));
                        }
                    }
                    break;
                case 25:
                    // Re-enables the button, then opens the detail screen with the card label and
                    // the entered amount prefixed by ￥, e.g. ￥700.
                    dismissLoadingDialog();
                    nextStepButton.setEnabled(true);
                    addFragment(R.id.activityWithdrawContainer, FragmentWithdrawDetail.newInstance(bankNameView.getText().toString(), "￥" + balanceView.getText().toString()));
                    removeFragmentWithNoAnim(this);
                    break;
            }
        } else {
            // Any non-zero code first shows the message mapped to it in Constants.errorMessages,
            // then does the per-request cleanup below.
            ToastManager.getInstance().makeToast(hostActivity, Constants.errorMessages.get(Integer.valueOf(code)));
            switch (requestId) {
                case 25:
                    dismissLoadingDialog();
                    nextStepButton.setEnabled(true);
                    break;
                case 20:
                // A failure in either loading step hides the loading view, and the next-step
                // button stays disabled.
                case 24:
                    hostActivity.showLoadingView(false);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // The toolbar title is set only while this fragment is visible, and before super.onResume
        // runs.
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "余额提现";
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextStepBtn:
                String input = this.balanceView.getText().toString();
                // Checks run in this order: empty, not a whole number, below 500, not a multiple
                // of 100, above the wallet balance. The first failure sets an error on the field
                // and returns. For example, 650 fails the multiple-of-100 check, and 700 passes
                // only if the wallet holds at least 700.
                if (StringUtils.isEmpty(input)) {
                    balanceView.setError("请填写取现金额");
                    return;
                }
                try {
                    withdrawAmount = Integer.parseInt(input);
                } catch (NumberFormatException e) {
                    balanceView.setError(getString(R.string.tip_withdraw_value_rule_one));
                    return;
                }
                if (withdrawAmount < 500) {
                    balanceView.setError(getString(R.string.tip_withdraw_mini_value));
                    return;
                } else if (withdrawAmount % 100 != 0) {
                    balanceView.setError(getString(R.string.tip_withdraw_value_rule_one));
                    return;
                } else if (wallet != null && withdrawAmount > wallet.getMoney()) {
                    balanceView.setError("余额不足");
                    return;
                }
                LayoutInflater factory2 = LayoutInflater.from(hostActivity);
                View eetPasswordDialog = factory2.inflate(R.layout.fragment_withdraw_pwd_dialog, null, false);
                AlertDialog dialog = new AlertDialog.Builder(hostActivity)
                        .setView(eetPasswordDialog)
                        .create();
                dialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.btn_radius_rectangle_white_normal);
                Size screentSize = Application.instance.getScreentSize();
                // The dialog is four fifths of the screen width and wraps its content in height
                // (-2 is WRAP_CONTENT). On a 1080 px wide screen it is 864 px wide.
                dialog.getWindow().setLayout((screentSize.getWidth() * 4) / 5, -2);

                TextView totalPriceView = (TextView) eetPasswordDialog.findViewById(R.id.totalPayPriceView);

                eetPasswordDialog.findViewById(R.id.closeImageView).setOnClickListener(new DismissDialogClickListener(this, dialog));
                totalPriceView.setText(balanceView.getText().toString());
                GridPasswordView payPasswordView = (GridPasswordView) eetPasswordDialog.findViewById(R.id.payPasswordView);
                // The listener receives the raw input text rather than withdrawAmount, along with
                // the dialog so it can close it.
                payPasswordView.setOnPasswordChangedListener(new WithdrawPasswordListener(this, dialog, input));
                dialog.show();
                break;
        }
    }
}
