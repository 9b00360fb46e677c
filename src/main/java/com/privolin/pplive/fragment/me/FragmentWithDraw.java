/*
 * Runs a withdrawal screen: it loads the user's wallet and bank card with one GET request, fills
 * the card and balance views, and checks a typed amount before handing it to a follow-up
 * FragmentWithdrawInfo. Views are bound in onCreateView, and the request and EventBus registration
 * start in onActivityCreated. onRequestSuccess feeds bindWithdrawInfo, which stores the balances
 * and bank id that submitWithdraw later checks against. Two radio buttons set withdrawType, which
 * picks the balance that limits the amount. EventBus events either drop the reused detail fragment
 * or mark the pay password as set, and onDestroyView unbinds views, finishes the request helper
 * and unregisters.
 */
package com.privolin.pplive.fragment.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.model.CreditCard;
import com.privolin.pplive.model.eventbus.SetPwdEvent;
import com.privolin.pplive.model.eventbus.WithdrawErrorEvent;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.model.response.WalletResObj;
import com.privolin.pplive.model.response.WithdrawInfo;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.view.RoundedTextView;
import com.privolin.pplive.wigdet.PayPasswordDialog;

import de.greenrobot.event.EventBus;

import org.greenrobot.eventbus.Subscribe;

public class FragmentWithDraw extends FragmentBase implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.layout_withdraw_rule)
    LinearLayout withdrawRuleLayout;
    @Bind(R.id.txt_index_one)
    RoundedTextView txtIndexOne;
    @Bind(R.id.txt_index_two)
    RoundedTextView txtIndexTwo;
    @Bind(R.id.txt_index_three)
    RoundedTextView txtIndexThree;
    @Bind(R.id.txt_index_four)
    RoundedTextView txtIndexFour;
    @Bind(R.id.txt_rule_one)
    TextView txtRuleOne;
    @Bind(R.id.txt_rule_two)
    TextView txtRuleTwo;
    @Bind(R.id.txt_rule_three)
    TextView txtRuleThree;
    @Bind(R.id.txt_rule_four)
    TextView txtRuleFour;
    @Bind(R.id.bankNameView)
    TextView txtBankName;
    @Bind(R.id.creditCardNumView)
    TextView txtCardNumber;
    @Bind(R.id.txt_card_holder)
    TextView txtCardHolder;
    @Bind(R.id.txt_withdraw_amount)
    TextView txtWithdrawAmount;
    @Bind(R.id.rb_trade_amount)
    RadioButton tradeAmountRB;
    @Bind(R.id.rb_share_amount)
    RadioButton shareAmountRB;
    @Bind(R.id.view_septal_line)
    View septalLineView;
    @Bind(R.id.btn_withdraw)
    Button mWithdrawButton;
    @Bind(R.id.img_bank_card)
    ImageView imgBankCard;
    @Bind(R.id.edit_amount)
    EditText amountEdit;

    //0:sale income; shareType:share income;
    private int withdrawType = 0;
    /**
     * Created in onActivityCreated with this fragment as its callback, so results arrive in
     * onRequestSuccess and onRequestError; it is finished and nulled in onDestroyView.
     */
    private VolleyHttpApi apiRequest;
    //分享提成提现类型
    public static int shareType = 3;

    /**
     * Holds the last successful wallet response; bindWithdrawInfo reads it without a null check,
     * so it runs only after this is assigned.
     */
    private WithdrawInfo withdrawInfo;

    /**
     * Built on the first valid submit and reused on later ones with updated arguments;
     * WithdrawErrorEvent sets it back to null so the next submit builds a new one.
     */
    private FragmentWithdrawInfo withdrawInfoFragment;
    /**
     * Stays -1 when the response has no bank card, and that -1 is still passed on as "bank_id".
     */
    private long bankId = -1;
    private String cardHolderName = "";
    /**
     * Both balances stay 0 when the response has no wallet, so any amount that passes the 500
     * minimum then fails the balance check for either type.
     */
    private double goodsTotalAmount;
    private double runSubTotalAmount;
    /**
     * Starts from the host activity's "set_pay_pwd" intent extra (false if absent) and is set to
     * true by SetPwdEvent.
     */
    private boolean payPwdSet;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_new, container, false);
        // Binding must happen before setupViews, which attaches listeners to the bound fields.
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        mWithdrawButton.setOnClickListener(this);
        amountEdit.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Rewrites the amount as it is typed, and each setText call fires this method again on
            // the new text. For example, "12.345" has its dot at index 2 and 6 - 1 - 2 = 3
            // decimals, so it is cut to "12.34". s is reassigned, so the later checks see the
            // shortened text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the dot at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountEdit.setText(s.subSequence(0, 1));
                        amountEdit.setSelection(1);
                        return;
                    }
                }
            }
        });
        // Both radio buttons report to onCheckedChanged, which sets withdrawType.
        tradeAmountRB.setOnCheckedChangeListener(this);
        shareAmountRB.setOnCheckedChangeListener(this);

        ImageLoader.getInstance().displayImage("drawable://2130837613", imgBankCard, ImageOptions.getDisplayImageOptions());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loading view is hidden again only in bindWithdrawInfo or onRequestError.
        hostActivity.showLoadingView(true);
        // The helper must exist before requestWalletInfo, which calls GET on it.
        apiRequest = new VolleyHttpApi(this);
        requestWalletInfo();
        // The isRegistered check avoids registering twice if the activity is created again while
        // this instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        payPwdSet = getActivity().getIntent().getBooleanExtra("set_pay_pwd", false);
    }

    private void requestWalletInfo() {
        // This path string must match the one compared in onRequestSuccess, or the response is
        // ignored.
        apiRequest.GET("v1.0/userwallet/getMyWalletAndBankCard", true);
    }

    private void updateToolbar() {
        if (toolbarConfig == null) {
            toolbarConfig = new FragmentBase.ToolbarConfig();
        }

        // The title and divider are changed only while the fragment is visible, but setToolbar is
        // applied either way.
        if (!isHidden()) {
            toolbarConfig.title = getString(R.string.withdraw);
            toolbarConfig.dividerVisible = false;
        }

        setToolbar();
    }

    PayPasswordDialog payPwdDialog;

    /**
     * Checks the amount in order: it must parse, be at least 500, be a whole multiple of 100 and
     * be within the chosen balance. For example, 650 passes the minimum but 650 % 100 = 50 fails
     * the step rule, and 700 with goodsTotalAmount 600 on type 0 shows the limit tip with
     * "#amount" replaced by "600.0".
     */
    private void submitWithdraw() {
        double withdrawAmount;
        try {
            withdrawAmount = Double.parseDouble(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
            // empty or malformed input counts as below the minimum
            showTipDialog(R.string.tip_withdraw_mini_value);
            return;
        }
        if (withdrawAmount < 500) {
            showTipDialog(R.string.tip_withdraw_mini_value);
            return;
        }

        if (withdrawAmount % 100 != 0) {
            showTipDialog(R.string.tip_withdraw_value_rule_one);
            return;
        }

        String tip = getString(R.string.place_holder_withdraw_limit);
        if (withdrawType == 0) {
            tip = tip.replace("#type", getString(R.string.sale_income)).replace("#amount", "" + goodsTotalAmount);
        } else {
            tip = tip.replace("#type", getString(R.string.share_bonus)).replace("#amount", "" + runSubTotalAmount);
        }

        if (withdrawType == 0 && withdrawAmount > goodsTotalAmount) {
            showTipDialog(tip);
            return;
        }
        // onCheckedChanged only ever sets withdrawType to 0 or shareType, so this branch covers
        // the share-income case.
        if (FragmentWithDraw.shareType == withdrawType && withdrawAmount > runSubTotalAmount) {
            showTipDialog(tip);
            return;
        }

        // With no pay password yet, one dialog is reused. Its OK button dismisses the dialog and
        // opens ActivityPayPassword.
        if (!payPwdSet) {
            if (payPwdDialog == null) {
                payPwdDialog = new PayPasswordDialog(getContext());
                payPwdDialog.setText(getString(R.string.tip_not_set_pay_pwd), Color.RED, new WithdrawPayPasswordClickListener(this));
            }
            if (!payPwdDialog.isShowing()) {
                payPwdDialog.show();
            }
        } else {
            // On the first submit, the fragment gets a fresh Bundle and is added into
            // activityWithdrawContainer. On later submits, the existing arguments Bundle is
            // updated in place and the same fragment is shown again. Because of the "" +
            // concatenation, a null card holder name is passed as "null".
            if (withdrawInfoFragment == null) {
                withdrawInfoFragment = new FragmentWithdrawInfo();
                Bundle bundle = new Bundle();
                bundle.putLong("bank_id", bankId);
                bundle.putDouble("withdraw_amount", withdrawAmount);
                bundle.putInt("withdraw_type", withdrawType);
                bundle.putString("card_holder", "" + cardHolderName);
                withdrawInfoFragment.setArguments(bundle);
                setFragmentNext(withdrawInfoFragment);
                addFragment(R.id.activityWithdrawContainer, withdrawInfoFragment);
            } else {
                withdrawInfoFragment.getArguments().putLong("bank_id", bankId);
                withdrawInfoFragment.getArguments().putDouble("withdraw_amount", withdrawAmount);
                withdrawInfoFragment.getArguments().putInt("withdraw_type", withdrawType);
                withdrawInfoFragment.getArguments().putString("card_holder", "" + cardHolderName);
                showFragment(withdrawInfoFragment, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the withdraw button is handled here, after the base class has seen the click.
        switch (v.getId()) {
            case R.id.btn_withdraw:
                submitWithdraw();
                break;
        }
    }

    /**
     * Uses only the first card in the list; with an empty or null list, the card views keep their
     * layout text and bankId stays -1.
     */
    private void bindWithdrawInfo() {

        CreditCard creditCard = null;
        if (withdrawInfo.getBankList() != null && withdrawInfo.getBankList().size() > 0) {
            creditCard = withdrawInfo.getBankList().get(0);
            bankId = creditCard.getDmId();
            cardHolderName = creditCard.getCardholderName();
        }
        if (creditCard != null) {
            txtBankName.setText(creditCard.getBankName());
            txtCardNumber.setText(StringUtils.hideCreditNumber("" + creditCard.getCardNum()));
            txtCardHolder.setText(getString(R.string.place_holder_card_holder).replace("#cardHolder", creditCard.getCardholderName() + ""));
        }

        WalletResObj wallet = withdrawInfo.getWallet();
        double withdrawalAmount = 0;
        if (wallet != null) {
            tradeAmountRB.setText(getString(R.string.html_place_holder_trade_amount).replace("#amount", StringUtils.formatAmount(wallet.getGoodsTotalAmount(), 2)));
            shareAmountRB.setText(getString(R.string.html_place_holder_share_amount).replace("#amount", StringUtils.formatAmount(wallet.getRunSubTotalAmount(), 2)));
            // The displayed total is the sum of both balances; for example, 1200.5 and 300 give
            // 1500.5 before formatting.
            withdrawalAmount = wallet.getGoodsTotalAmount() + wallet.getRunSubTotalAmount();

            goodsTotalAmount = wallet.getGoodsTotalAmount();
            runSubTotalAmount = wallet.getRunSubTotalAmount();
        }

        txtWithdrawAmount.setText(getString(R.string.place_holder_withdraw_total_).replace("#amount", StringUtils.formatAmount(withdrawalAmount, 2)));

        // Widths and line counts are only known after layout, so the adjustments wait for a global
        // layout pass. The listener removes itself on its first call, so the adjustments run once.
        withdrawRuleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                withdrawRuleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) septalLineView.getLayoutParams();
                // Puts the separator line at the centre of the first index badge; for example, a
                // 40px badge gives a 20px margin.
                layoutParams.leftMargin = txtIndexOne.getWidth()/2;

                RelativeLayout.LayoutParams layoutParams02 = (RelativeLayout.LayoutParams) txtRuleOne.getLayoutParams();
                // A one-line first rule is pushed down by the separator's height and gets 1.5 line
                // spacing; a multi-line one gets no top margin.
                if (txtRuleOne.getLineCount() == 1) {
                    layoutParams02.topMargin = layoutParams.height;
                    txtRuleOne.setLineSpacing(0, 1.5f);
                } else if (txtRuleOne.getLineCount() > 1) {
                    layoutParams02.topMargin = 0;
                }
                
                // Multi-line rules two to four are tightened to 0.8 line spacing.
                if(txtRuleTwo.getLineCount() > 1){
                    txtRuleTwo.setLineSpacing(0, 0.8f);
                }
                if(txtRuleThree.getLineCount() > 1){
                    txtRuleThree.setLineSpacing(0, 0.8f);
                }
                if(txtRuleFour.getLineCount() > 1){
                    txtRuleFour.setLineSpacing(0, 0.8f);
                }
            }
        });

        hostActivity.showLoadingView(false);
    }

    @Override
    public void onRequestError(String path, int resultCode, String errorMsg) {
        super.onRequestError(path, resultCode, errorMsg);
        // Guards against a null hostActivity before hiding the loading view.
        if (null != hostActivity) {
            hostActivity.showLoadingView(false);
        }
    }

    @Override
    public void onRequestSuccess(String path, ResObj res, boolean hasNext) {
        super.onRequestSuccess(path, res, hasNext);

        // Only the wallet path with a success code and WithdrawInfo data is bound; otherwise
        // nothing is bound and this class leaves the loading view shown.
        if ("v1.0/userwallet/getMyWalletAndBankCard".equals(path)) {
            if (ResObj.CODE_SUCCESS == res.getCode()) {
                if (res.getData() instanceof WithdrawInfo) {
                    withdrawInfo = (WithdrawInfo) res.getData();
                    bindWithdrawInfo();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both onResume and onHiddenChanged refresh the toolbar and reclaim back-press handling,
        // so whichever way the fragment becomes visible again, they point at this screen.
        updateToolbar();
        hostActivity.setOnBackPressedListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateToolbar();
        hostActivity.setOnBackPressedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields before the request helper is finished and the bus
        // registration is dropped.
        ButterKnife.unbind(this);
        if (apiRequest != null) {
            apiRequest.finish();
            apiRequest = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; unchecking events are ignored, and withdrawType
        // stays 0 until the share button is checked.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_trade_amount:
                    withdrawType = 0;
                    break;
                case R.id.rb_share_amount:
                    withdrawType = shareType;
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(WithdrawErrorEvent event) {
        // Dropping the reference makes the next valid submit create a new detail fragment with
        // fresh arguments.
        withdrawInfoFragment = null;
    }

    @Subscribe
    public void onEvent(SetPwdEvent event){
        // From now on, a valid submit opens the detail fragment instead of the pay-password
        // dialog.
        payPwdSet = true;
    }

}
