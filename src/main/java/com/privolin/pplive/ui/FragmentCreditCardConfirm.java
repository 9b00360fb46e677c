/*
 * Lets the user confirm or correct the issuing bank of a card number passed in as a fragment
 * argument, then sends the card number and bank name to ApiManager's bindCreditCard call with this
 * fragment as the listener. newInstance stores the card in the arguments bundle, and
 * onActivityCreated reads it back and wires the views, so the input and the button exist only when
 * that argument was present. A click on the next-step button checks the name, disables the button
 * and starts the request. onNetworkResponse handles request code 22: on success with a card it
 * opens FragmentCreditCardShow and removes this fragment, and in every code-22 case it re-enables
 * the button, unless the fragment is already detached.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.CreditCard;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

/**
 * 绑定银行卡：确认开户行
 */
public class FragmentCreditCardConfirm extends FragmentBase {
    private EditText bankNameInput;
    /**
     * Card from the arguments; its bank name is overwritten with the typed value just before the
     * bind request.
     */
    private CreditCard creditCard;
    private Button nextStepButton;

    public static FragmentCreditCardConfirm newInstance(CreditCard creditCard) {
        Bundle args = new Bundle();
        FragmentCreditCardConfirm fragment = new FragmentCreditCardConfirm();
        // The key "creditCard" must match the key read back in onActivityCreated.
        args.putSerializable("creditCard", creditCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_credit_card_confirm, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Without a card argument no view is bound and the host's loading view is shown instead.
        if (args != null && args.get("creditCard") != null) {
            creditCard = (CreditCard) args.get("creditCard");

            TextView creditCardNumView = (TextView) rootView.findViewById(R.id.creditCardNumView);
            bankNameInput = (EditText) rootView.findViewById(R.id.bankNameView);

            // Concatenating an empty string turns the card number into display text.
            creditCardNumView.setText(creditCard.getCardNum() + "");
            bankNameInput.setText(creditCard.getBankName());

            nextStepButton = (Button) rootView.findViewById(R.id.nextStepBtn);
            nextStepButton.setOnClickListener(this);

            AnimationUtils2.afterLoadingAnim(rootView, 0.90f, 800);
        } else {
            hostActivity.showLoadingView(true);
        }
    }

    @Override
    public void onResume() {
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "添加银行卡";
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.nextStepBtn: {
                String bankName = bankNameInput.getText().toString();

                // An empty name puts an inline error on the field and sends nothing.
                if (StringUtils.isEmpty(bankName)) {
                    bankNameInput.setError("请填写卡片开户行名称（比如：招商银行）");
                    return;
                }

                creditCard.setBankName(bankName);
                // The button stays disabled until a response for request code 22 arrives, so
                // repeated taps cannot send the bind request twice.
                nextStepButton.setEnabled(false);

                ApiManager.getHttpUtils().bindCreditCard(getClass().getSimpleName(),
                        creditCard.getCardNum() + "", bankName, this);

                return;
            }
        }
    }

    @Override
    public void onNetworkResponse(int what, NetworkResult result) {
        super.onNetworkResponse(what, result);
        // Responses that arrive after the fragment is detached are dropped before any view is
        // touched.
        if (isDetached()) {
            return;
        }

        int errorCode = result.getCode();
        if (errorCode == 0) {
            switch (what) {
                case 22: {
                    // The server's card object, not the local one, is handed to the show screen.
                    // If it is null, the user stays here with the button enabled again.
                    CreditCard creditCard = result.getObject(CreditCard.class);
                    if (creditCard != null) {
                        addFragment(R.id.activityPurseContainer,
                                FragmentCreditCardShow.newInstance(creditCard));

                        removeFragmentWithNoAnim(this);
                    }

                    nextStepButton.setEnabled(true);
                    return;
                }
            }
        } else {
            // Any nonzero code shows the message mapped to it in Constants.errorMessages. This
            // toast comes before the per-request switch, so it appears for every request code.
            ToastManager.getInstance().makeToast(hostActivity, Constants.errorMessages.get(errorCode));

            switch (what) {
                case 22: {
                    nextStepButton.setEnabled(true);
                    return;
                }
            }
        }
    }
}
