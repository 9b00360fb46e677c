/*
 * Lets a user fill in and submit a free coupon. On start it fetches a default usage text from the
 * server, and on submit it checks the form locally before sending a create request. Both requests
 * go through ApiManager with this fragment as the callback, tagged with the keys createType and
 * usageType, and onNetworkResponse tells them apart by that key. A loading dialog is shown before
 * each request and dismissed when a response arrives. The chosen expiry is kept twice, as display
 * text in expireTimeView and as milliseconds in expireTime, and onTimePicked sets both.
 */
package com.privolin.pplive.ui.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.ui.FragmentBase;
import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.LoadingDialog;

public class FragmentCreateFreeTickets extends FragmentBase implements TimePickListener {
    private EditText nameInput;
    private EditText priceInput;
    private EditText numInput;
    private EditText usageInput;
    private TextView expireTimeView;
    /**
     * Request keys passed to the server calls and matched in onNetworkResponse's switch; being
     * final with constant initializers lets them serve as case labels.
     */
    private final int createType = 1;
    private final int usageType = 2;
    /**
     * Milliseconds from the time picker; it stays 0 until a date is picked, and 0 is rejected by
     * the expiry check in submitCoupon because it is never later than the current time.
     */
    private long expireTime;
    /**
     * Created lazily and shared by both requests.
     */
    private LoadingDialog requestDialog;
    private String explainText;
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_free_tickets, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nameInput = (EditText) rootView.findViewById(R.id.etCreateCouponName);
        priceInput = (EditText) rootView.findViewById(R.id.etCouponPrice);
        numInput = (EditText) rootView.findViewById(R.id.etCreateCouponNum);
        usageInput = (EditText) rootView.findViewById(R.id.etCouponUsage);
        expireTimeView = (TextView) rootView.findViewById(R.id.tvCouponExpireTime);
        expireTimeView.setOnClickListener(FragmentCreateFreeTickets.this);
        rootView.findViewById(R.id.nextStepBtn).setOnClickListener(FragmentCreateFreeTickets.this);
        if (requestDialog == null) {
            requestDialog = new LoadingDialog(getActivity());
        }
        // Blocks the form until the usage text arrives; onNetworkResponse dismisses it.
        requestDialog.show();
        // The response comes back under usageType and fills the usage field.
        ApiManager.getHttpUtils().getKindCouponUsage(usageType, FragmentCreateFreeTickets.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        hostActivity.setToolbarMiddleTitle(hostActivity.getString(R.string.createFreeCoupon));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextStepBtn:
                submitCoupon();
                break;
            case R.id.tvCouponExpireTime:
                TimeDialogs.showTimePickDialog(hostActivity, this);
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with one toast, so a tap
     * reports one problem at a time; only when all checks pass does it send the create request
     * keyed createType.
     */
    private void submitCoupon() {
        String couponName = nameInput.getText().toString(),
                couponUsage = usageInput.getText().toString(),
                couponPrice = priceInput.getText().toString(),
                couponNum = numInput.getText().toString(),
                expireTimes = expireTimeView.getText().toString();
        long nowTime = System.currentTimeMillis();

        if (StringUtils.isEmpty(couponName)) {
            ToastManager.getInstance().makeToast(hostActivity, getResources().getString(R.string.tost_coupon_name_empty));

        } else if (StringUtils.isEmpty(couponPrice) || isZeroPrice(couponPrice)) {
            // Reached for an empty price or one that parses to zero, such as "0" or "0.00"; text
            // that does not parse as a number passes this check.
            ToastManager.getInstance().makeToast(hostActivity, getResources().getString(R.string.tost_coupon_price_empty));

        } else if (StringUtils.isEmpty(couponNum) || (Integer.parseInt(couponNum) == 0)) {
            // Reached for an empty count or one that parses to 0, such as "00".
            ToastManager.getInstance().makeToast(hostActivity, getResources().getString(R.string.tost_coupon_num_empty));

        } else if (StringUtils.isEmpty(couponUsage)) {
            ToastManager.getInstance().makeToast(hostActivity, getResources().getString(R.string.tost_coupon_usage_empty));

        } else if (StringUtils.isEmpty(expireTimes)) {
            // Empty text means no date has been picked yet.
            ToastManager.getInstance().makeToast(hostActivity, getResources().getString(R.string.tost_coupon_expire_time_empty));

        } else if (expireTime <= nowTime) {
            // The expiry must be strictly later than the moment of submission; an equal value is
            // rejected too.
            ToastManager.getInstance().makeToast(hostActivity, "有效期小于当前时间");

        } else {
            // The dialog may already exist from onActivityCreated, in which case it is reused.
            if (requestDialog == null) {
                requestDialog = new LoadingDialog(getActivity());
            }
            requestDialog.show();
            // Price, count and expiry all go as strings; expiry is the raw millisecond value, not
            // the formatted date on screen.
            ApiManager.getHttpUtils().createKindCoupon(couponName, "" + couponPrice, "" + couponNum, expireTime + "", couponUsage, createType, FragmentCreateFreeTickets.this);
        }
    }

  

    /**
     * Returns true only when the text parses to numeric zero; any NumberFormatException gives
     * false, so unparseable text is not treated as zero.
     */
    private static boolean isZeroPrice(String price) {
        try {
            return Double.parseDouble(price) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onNetworkResponse(int requestKey, NetworkResult response) {
        super.onNetworkResponse(requestKey, response);
        // Dismissed before the code is checked, so the dialog closes for both keys and for
        // failures.
        requestDialog.dismiss();
        int responseCode = response.getCode();
        // 0 is success; any other code is looked up in Constants.errorMessages for the toast text.
        if (responseCode == 0) {
            switch (requestKey) {
                case createType:
                    ToastManager.getInstance().makeToast(hostActivity, "创建成功");
                    if (hostActivity != null) {
                        // Closes the form after a successful create.
                        hostActivity.onBackPressed();
                    }
                    break;
                case usageType:
                    explainText = response.getObjectString("alExplain");
                    // Falls back to a fixed default text when the response has no alExplain value.
                    usageInput.setText(explainText != null ? explainText : "霸王券使用说明");
                    LogUtils.i(FragmentCreateFreeTickets.class.getSimpleName(), "使用说明：" + explainText);
                    break;
            }
        } else {
            ToastManager.getInstance().makeToast(hostActivity, Constants.errorMessages.get(responseCode));
        }
    }

    @Override
    public void onTimePicked(long time) {
        // Shows only the date as yyyy.MM.dd while the full millisecond value is kept for the
        // checks and the request.
        expireTimeView.setText(TimeDialogs.getFormatTime(time, "yyyy.MM.dd"));
        expireTime = time;
    }
}
