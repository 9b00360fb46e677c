/*
 * Shows the withdrawal confirmation page. It reads bank id, amount, withdrawal type and card
 * holder from its arguments, posts them to calcWithdrawals, and fills the labels from the
 * WithdrawCalcResult reply. The withdraw button opens a PasswordDialog, whose input returns
 * through inputDone and is sent with the same values to createExtractApply; a success reply raises
 * a confirmation dialog. The calc request is posted from onActivityCreated and again from
 * refreshData on each resume or unhide while visible. Replies reach onRequestSuccess or
 * onRequestError and are told apart by URL path.
 */
package com.privolin.pplive.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.activity.web.Browser;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.model.eventbus.WithdrawEvent;
import com.privolin.pplive.model.request.WithdrawInfoReqObj;
import com.privolin.pplive.model.request.WithdrawReqObj;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.model.response.WithdrawCalcResult;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.view.PasswordDialog;

import de.greenrobot.event.EventBus;

/**
 * 提现确认页
 */

public class FragmentWithdrawInfo extends FragmentBase implements PasswordDialog.PasswordInputListener{

    /**
     * These ten fields are package-private because FragmentWithdrawInfo$$ViewBinder in this
     * package assigns them directly when ButterKnife.bind runs in onCreateView.
     */
    @Bind(R.id.txt_left_days)
    TextView txtTimeDur;

    @Bind(R.id.txt_bank_name)
    TextView txtBankName;

    @Bind(R.id.txt_card_holder)
    TextView txtCardHolder;

    @Bind(R.id.txt_withdraw_type)
    TextView txtWithdrawType;

    @Bind(R.id.txt_withdraw_amount)
    TextView txtWithdrawAmount;

    @Bind(R.id.txt_tax_percent)
    TextView txtTaxPercent;

    @Bind(R.id.txt_pre_amount)
    TextView txtPreAmount;

    @Bind(R.id.txt_pre_time)
    TextView txtPreTime;

    @Bind(R.id.btn_withdraw)
    Button withdrawBtn;

    @Bind(R.id.layout_tax)
    RelativeLayout taxLayout;


    /**
     * Set from each successful calc reply and opened in the Browser when the tax row is tapped. It
     * is null before the first reply, but the tax row has no listener until then.
     */
    private String taxRateUrl;

    private VolleyHttpApi requester;

    private long bankId;                // 银行账号ID
    private double withdrawAmount;      // 提现总额
    private String cardHolder;          // 持卡人
    private int withdrawType;           // 0：收益提现    1：分成提现

    /**
     * Created on the first withdraw tap and reused afterwards, so its input listener is registered
     * only once.
     */
    private PasswordDialog amountDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_info, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, bankId stays 0, the amount 0.0, the type 0 and the holder null, and
        // these values are still sent in the calc request.
        Bundle bundle = getArguments();
        if(null != bundle) {
            bankId = bundle.getLong("bank_id");
            withdrawAmount = bundle.getDouble("withdraw_amount");
            withdrawType = bundle.getInt("withdraw_type");
            cardHolder = bundle.getString("card_holder");
        }

        // Hidden again in showCalcResult, on a failed calc request, or in onBackPressed.
        hostActivity.showLoadingView(true);

        // The requester must exist before onResume because refreshData posts through it;
        // onActivityCreated runs earlier in the fragment lifecycle.
        requester = new VolleyHttpApi(this);

        WithdrawInfoReqObj reqData = new WithdrawInfoReqObj();
        // Values are sent as strings built by concatenation: bankId 12 becomes "12",
        // withdrawAmount 100 (a double) becomes "100.0", and withdrawType 0 becomes "0".
        reqData.setBankId(bankId + "");
        reqData.setPrice(withdrawAmount + "");
        reqData.setSourceType(withdrawType + "");
        requester.POST("v1.0/userwallet/calcWithdrawals", reqData);
    }

    /**
     * Fills every label from one calc result, then registers this fragment as the click handler
     * for the tax row and the withdraw button, and hides the loading view.
     */
    private void showCalcResult(WithdrawCalcResult result) {

        taxRateUrl = result.getTaxRateUrl();
        txtBankName.setText(result.getBankName()+"尾号"+result.getTailNumber());

        txtCardHolder.setText(cardHolder);

        if(0 == withdrawType) {
            txtWithdrawType.setText(R.string.income_withdraw);
        }else {
            txtWithdrawType.setText(R.string.share_withdraw);
        }

        // The #amount and #days placeholders in the string resources are replaced by the result's
        // numbers as text; for example, 3 arrival days turns "#days" into "3".
        txtWithdrawAmount.setText(getString(R.string.place_holder_withdraw_amount).replace("#amount", result.getActualArrival() + ""));
        txtTaxPercent.setText(result.getTaxDeductionRate() + "%");
        txtPreAmount.setText(result.getArrivalAmount() + "");

        txtPreTime.setText(TimeDialogs.getFormatTime(result.getPaymentDate(), "yyyy-MM-dd"));
        txtTimeDur.setText(getString(R.string.place_holder_acc_left_days).replace("#days", result.getArrivalDays() + ""));

        taxLayout.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);

        hostActivity.showLoadingView(false);
    }

    @Override
    public void onRequestSuccess(String urlPath, ResObj resultObj, boolean cacheAvailable) {
        super.onRequestSuccess(urlPath, resultObj, cacheAvailable);

        // Both endpoints reply here and the URL path selects the branch; for a path matching
        // neither, only the super call runs.
        if("v1.0/userwallet/calcWithdrawals".equals(urlPath)) {
                dismissLoadingDialog();
            if(ResObj.CODE_SUCCESS == resultObj.getCode()) {
                if (resultObj.getData() instanceof WithdrawCalcResult) {
                    WithdrawCalcResult result = (WithdrawCalcResult) resultObj.getData();
                    showCalcResult(result);
                }
            }
            else {
                // A non-success calc code is announced through WithdrawEvent. On this page only the
                // loading view is hidden.
                hostActivity.showLoadingView(false);
                EventBus.getDefault().post(new WithdrawEvent());
            }
        }

        if("v1.0/userwallet/createExtractApply".equals(urlPath)) {
            dismissLoadingDialog();
            // For the withdrawal request, a non-success code only dismisses the loading dialog in
            // this method.
            if(ResObj.CODE_SUCCESS == resultObj.getCode()) {
                dismissLoadingDialog();
                showConfirmDialog(getString(R.string.withdraw_ok), getString(R.string.i_know), new WithdrawInfoDialogClickListener(this));
            }
        }
    }

    @Override
    public void onRequestError(String urlPath, int errorCode, String errMsg) {
        super.onRequestError(urlPath, errorCode, errMsg);

        // Any failed request dismisses the loading dialog; only the calc path also hides the page
        // loading view shown in onActivityCreated.
        dismissLoadingDialog();
        if("v1.0/userwallet/calcWithdrawals".equals(urlPath)) {
            hostActivity.showLoadingView(false);
        }

    }

    @Override
    public boolean onBackPressed() {
        // The loading view is hidden before the base handles back, so it is cleared even when back
        // is pressed while a calc request is pending.
        hostActivity.showLoadingView(false);
        return super.onBackPressed();
    }

    /**
     * The PIN is sent only as the output of StringUtils.encodeToSHA256, together with the same
     * bank id, amount and type strings as the calc request.
     */
    private void submitWithdraw(String pwd) {
        showDefaultLoading();

        WithdrawReqObj reqData = new WithdrawReqObj();
        reqData.setBankId(bankId + "");
        reqData.setPrice(withdrawAmount + "");
        reqData.setSourceType(withdrawType + "");
        reqData.setPwd(StringUtils.encodeToSHA256(pwd));
        requester.POST("v1.0/userwallet/createExtractApply", reqData);
    }

    private void showAmountDialog() {
        if(null == amountDialog) {
            amountDialog = new PasswordDialog(getContext());
            amountDialog.setOnInputListener(this);
        }
        // The amount text is refreshed on every open, so a changed withdrawAmount is shown; show
        // is skipped when the dialog is already up.
        amountDialog.setAmount(getString(R.string.place_holder_item_amount).replace("#amount", StringUtils.formatAmount(withdrawAmount, 2)));
        if(!amountDialog.isShowing()) {
            amountDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_withdraw:
                showAmountDialog();
                break;
            case R.id.layout_tax:
                Intent intent = new Intent(getContext(), Browser.class);
                intent.putExtra("default_url", taxRateUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void inputDone(String input) {
        amountDialog.dismiss();

        submitWithdraw(input);
    }

    private void setupToolbar() {
        // toolbarConfig is created lazily and its title is set only while the fragment is visible,
        // but setToolbar runs in both cases.
        if (null == toolbarConfig) {
            toolbarConfig = new ToolbarConfig();
        }
        if (!isHidden()) {
            toolbarConfig.title = getString(R.string.withdraw);
            toolbarConfig.dividerVisible = false;
        }
        setToolbar();
    }

    private void refreshData() {
        // Runs only while visible. It rereads the arguments, so values changed by the opener since
        // creation are used in the new calc request.
        if(!isHidden()) {
            setupToolbar();
            hostActivity.setOnBackPressedListener(this);

            Bundle bundle = getArguments();
            if(null != bundle) {
                bankId = bundle.getLong("bank_id");
                withdrawAmount = bundle.getDouble("withdraw_amount");
                withdrawType = bundle.getInt("withdraw_type");
                cardHolder = bundle.getString("card_holder");
            }

            showDefaultLoading();

            WithdrawInfoReqObj reqData = new WithdrawInfoReqObj();
            reqData.setBankId(bankId + "");
            reqData.setPrice(withdrawAmount + "");
            reqData.setSourceType(withdrawType + "");
            requester.POST("v1.0/userwallet/calcWithdrawals", reqData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // requester is null if the view is destroyed before onActivityCreated ran; otherwise it is
        // finished and dropped here.
        if(null != requester) {
            requester.finish();
            requester = null;
        }

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
