/*
 * Runs the annual-fee payment screen: it loads the available fee plans, lets the user pick a plan
 * and a channel (Alipay or WeChat), and submits an order. onActivityCreated requests the plan
 * list, whose response in onNetworkResponse builds one radio button per plan through
 * renderPaymentOptions. Checking a plan updates selectedIndex and the price text, and checking a
 * channel updates payType. The agreement checkbox enables the next-step button. onClick submits
 * the order, and the order response starts either an Alipay payment through startAlipayPay or a
 * WeChat PayReq built from the returned map. Alipay results come back through
 * onAlipayPayResultListener.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.activity.web.Browser;
import com.privolin.pplive.cache.CacheManager;
import com.privolin.pplive.util.codec.Base64Util;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.PaymentBean;
import com.privolin.pplive.thirdparty.alipay.AlipayPayment;
import com.privolin.pplive.thirdparty.alipay.utils.AlipayParam;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.DensityUtils2;
import com.privolin.pplive.util.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class FragmentPayFee extends FragmentBase implements CompoundButton.OnCheckedChangeListener, AlipayPayment.PayResultListener {

    @Bind(R.id.rg_pay_type)
    RadioGroup mPayTypeRG;

    @Bind(R.id.txt_amount)
    TextView txtAmount;
    @Bind(R.id.checkBoxBtn)
    CheckBox mItemCheck;
    @Bind(R.id.privacyView)
    TextView mPrivacyView;
    @Bind(R.id.nextStepBtn)
    Button mNextStepButton;
    @Bind(R.id.rb_alipay)
    RadioButton mAlipayRB;
    @Bind(R.id.rb_wechat_pay)
    RadioButton mWechatPay;

    private ArrayList<PaymentBean> paymentList;
    /**
     * Holds the generated plan buttons in the same order as paymentList, so element i sits at
     * index i and is tagged with i.
     */
    private ArrayList<RadioButton> payTypeButtons = new ArrayList<RadioButton>();
    /**
     * Stays -1 until renderPaymentOptions selects the first plan. onClick only submits an order
     * while it is 0 or greater.
     */
    private int selectedIndex = -1;
    String payOrderId = "";
    private IWXAPI wxApi = null;
    // 1支付宝/2微信支付
    private int payType = 1;

    public FragmentPayFee() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_fee, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // 微信支付
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The loading view shown here is hidden again in the 1025 branch of onNetworkResponse.
        if (hostActivity != null) {

            hostActivity.showLoadingView(true);
        }
        // Passes this fragment as the callback, so the plan list is delivered to
        // onNetworkResponse.
        ApiManager.getHttpUtils().getYearPayment(getClass().getSimpleName(), this);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The toolbar is only reconfigured while the fragment is visible and a toolbar config
        // exists; otherwise resuming leaves the toolbar unchanged.
        if (!isHidden() && toolbarConfig != null) {

            toolbarConfig.menuEnabled = false;
            toolbarConfig.backgroundColor = R.color.white;
            setToolbar();
        }
    }

    /**
     * 打开微信应用市场
     */
    final void installWeChat() {

        try {
            Uri marketUri = Uri.parse("market://details?id=com.tencent.mm");
            startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        } catch (Exception ex) {

            try {
                Uri marketUri = Uri.parse("http://weixin.qq.com/cgi-bin/readtemplate?uin=&stype=&fr=&lang=zh_CN&check=false&t=w_down");
                startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
            } catch (Exception ex2) {

            }
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {

            case R.id.nextStepBtn:
                // When WeChat is the chosen channel but its package is not installed, the user
                // only gets the yes/no dialog and no order is submitted.
                if (2 == payType && !AppPreferences.isPkgInstalled(getContext(), "com.tencent.mm")) {

                    if (hostActivity != null) {

                        hostActivity.showYesNoDialog(getString(R.string.tip_wx_app_not_installed), new PayFeeDialogListener2(this));
                    }
                    break;
                }
                // An order goes out only once a plan is selected. The loading dialog shown here is
                // dismissed in the 1027 branch of onNetworkResponse.
                if (selectedIndex >= 0) {

                    showDefaultLoading();
                    ApiManager.getHttpUtils().subSellerStoreOrder(getClass().getSimpleName(), 2, paymentList.get(selectedIndex).getDmId(), payType, this);
                }
                break;
            case R.id.privacyView:
                Intent in = new Intent(getContext(), Browser.class);
                in.putExtra("default_url", getString(R.string.url_pp_seller_protocol));
                startActivity(in);
                break;
        }
    }

    /**
     * 渲染支付选项
     */
    private void renderPaymentOptions(final ArrayList<PaymentBean> payments) {

        // The network response can arrive after the fragment has lost its context. Without a
        // context no buttons can be built, so nothing is rendered and selectedIndex stays -1.
        if (getContext() == null) {

            return;
        }
        // Each plan becomes a 70x25 dp radio button. Every button after the first gets a 10 dp
        // left margin, so the buttons sit in a row with 10 dp gaps.
        for (int i = 0; i < payments.size(); i++) {

            RadioButton button = new RadioButton(getContext());
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DensityUtils2.dip2px(70.0F),
                    DensityUtils2.dip2px(25.0F));
            if (i > 0) {

                layoutParams.setMargins(DensityUtils2.dip2px(10.0F), 0, 0, 0);
            } else {

                layoutParams.setMargins(0, 0, 0, 0);
            }
            button.setLayoutParams(layoutParams);
            // The text color selector is parsed from XML, and the parser is closed in finally. A
            // parse or IO failure is only printed, and the button keeps its default text color.
            XmlResourceParser xrp = getResources().getXml(R.xml.selector_pay_text_color);
            try {

                button.setTextColor(ColorStateList.createFromXml(getResources(), xrp));
            } catch (XmlPullParserException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } finally {

                xrp.close();
            }
            Drawable drawable;
            // The theme-aware getDrawable overload is used only on API 21 and above; older
            // versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= 21) {

                drawable = getResources().getDrawable(R.drawable.btn_payfee_selector, getContext().getTheme());
            } else {

                drawable = getResources().getDrawable(R.drawable.btn_payfee_selector);
            }
            // setBackground exists only from API 16; older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {

                button.setBackground(drawable);
            } else {

                button.setBackgroundDrawable(drawable);
            }
            button.setLayoutParams(layoutParams);
            // A transparent button drawable hides the radio circle, so the checked state is shown
            // only by the background selector.
            button.setButtonDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            button.setTextSize(12);
            button.setGravity(Gravity.CENTER);
            button.setText(payments.get(i).getName());
            button.setOnCheckedChangeListener(this);
            // The id is i + 1 and the tag is i, so the third plan gets id 3 and tag 2.
            // onCheckedChanged handles these buttons in its default branch, and onPaymentChecked
            // reads the tag as the index into paymentList.
            button.setId(i + 1);
            button.setTag(i);
            payTypeButtons.add(button);
            mPayTypeRG.addView(button);
        }
        mPayTypeRG.requestLayout();
        // Checking the first button fires onCheckedChanged, which also runs onPaymentChecked.
        // selectedIndex and the price text are then set directly for plan 0 as well.
        mPayTypeRG.check(payTypeButtons.get(0).getId());
        selectedIndex = 0;
        // The #price and #oldPrice placeholders in the template are replaced with the plan's
        // present and original price strings, and the result is rendered as HTML.
        txtAmount.setText(Html.fromHtml(getString(R.string.place_holder_pay)
                .replace("#price", payments.get(0).getPresentPrice())
                .replace("#oldPrice", payments.get(0).getOriginalPrice())));

        // These listeners are attached only after the plans have rendered. Until then the
        // checkbox, the privacy link and the next-step button have no listener from this fragment.
        mItemCheck.setOnCheckedChangeListener(this);
        mPrivacyView.setOnClickListener(this);
        mNextStepButton.setOnClickListener(this);
        mAlipayRB.setOnCheckedChangeListener(this);
        mWechatPay.setOnCheckedChangeListener(this);
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {

        super.onNetworkResponse(requestId, result);
        // Responses that arrive after the fragment is detached are dropped.
        if (isDetached()) {

            return;
        }
        // Request 1025 carries the plan list. A non-zero code, or a null or empty list, leaves the
        // radio group empty and selectedIndex at -1, so the next-step button never submits.
        if (1025 == requestId) {

            if (hostActivity != null) {

                hostActivity.showLoadingView(false);
            }
            if (result.getCode() == 0) {

                paymentList = (ArrayList<PaymentBean>) result.getObjectList(PaymentBean.class);
                if (paymentList != null && paymentList.size() > 0) {

                    renderPaymentOptions(paymentList);
                }
            }
        }
        // Request 1027 carries the order result. payType decides whether the result object is read
        // as Alipay parameters or as a WeChat map.
        if (1027 == requestId) {

            dismissLoadingDialog();
            if (result.getCode() == 0) {

                if (payType == 1) {

                    // 支付宝支付
                    AlipayParam alipayParam = result.getObject(AlipayParam.class);
                    if (alipayParam != null) {

                        // The order id is stored as text by prefixing an empty string.
                        payOrderId = "" + alipayParam.getPpOrderId();
                    }
                    startAlipayPay(alipayParam);
                } else {

                    // 微信支付
                    PayReq request = new PayReq();
                    // Every WeChat field except timeStamp is Base64-decoded from its string form,
                    // and timeStamp is used as-is. The order id is cached under "order_id". If the
                    // map is null, no request is sent to WeChat.
                    HashMap<String, Object> payMap = result.getObject(HashMap.class);
                    if (payMap != null) {

                        CacheManager.sharedInstance().put("order_id", "" + payMap.get("ppOrderId"));
                        request.appId = Base64Util.decode("" + payMap.get("appId"));
                        request.partnerId = Base64Util.decode("" + payMap.get("partnerId"));
                        request.prepayId = Base64Util.decode("" + payMap.get("prepayId"));
                        request.nonceStr = Base64Util.decode("" + payMap.get("nonceStr"));
                        request.timeStamp = "" + payMap.get("timeStamp");
                        request.sign = Base64Util.decode("" + payMap.get("sign"));
                        request.packageValue = Base64Util.decode("" + payMap.get("packageValue"));
                        // Hands the filled PayReq to the WeChat SDK created in onActivityCreated.
                        wxApi.sendReq(request);
                    }
                }
            }
        }
    }

    /**
     * 启动支付宝支付
     */
    private void startAlipayPay(AlipayParam alipayParam) {

        // The amount comes from the selected plan's present price string. For example, "98.00"
        // parses to 98.0f. A string that is not a number is logged and reported, and no payment is
        // started.
        float price;
        if (hostActivity != null) {

            try {

                price = Float.parseFloat(paymentList.get(selectedIndex).getPresentPrice());
            } catch (NumberFormatException e) {

                LogUtils.e(e.getMessage());
                CrashReporter.postCatchedException(new Throwable(e.getMessage()));
                return;
            }
            if (selectedIndex >= 0) {

                AlipayPayment.pay(hostActivity, alipayParam, alipayParam.getPpOrderId(), price, "年费支付", this);
            }
        }
    }

    /**
     * 支付项被选中
     */
    private void onPaymentChecked(CompoundButton buttonView) {

        // The tag set in renderPaymentOptions is the plan's index in paymentList.
        int index = (int) buttonView.getTag();

        PaymentBean paymentItem = paymentList.get(index);

        if (paymentItem != null) {
            // 页面和金额对应
            txtAmount.setText(Html.fromHtml(getString(R.string.place_holder_pay).replace("#price", paymentItem.getPresentPrice()).replace("#oldPrice", paymentItem.getOriginalPrice())));
        }

        // selectedIndex is updated even when the plan entry is null. In that case only the price
        // text is left unchanged.
        selectedIndex = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // A RadioGroup also reports the button that gets unchecked, so only the checked side
        // changes payType or the selected plan.
        if (isChecked) {

            switch (buttonView.getId()) {

                // The agreement checkbox drives the next-step button directly: ticked enables it,
                // unticked disables it.
                case R.id.checkBoxBtn:
                    mNextStepButton.setEnabled(isChecked);
                    break;
                case R.id.rb_alipay:
                    payType = 1;
                    break;
                case R.id.rb_wechat_pay:
                    payType = 2;
                    break;
                // Any other id is assumed to be a generated plan button with an integer tag.
                default:
                    onPaymentChecked(buttonView);
            }
        } else {

            // For unchecked events only the agreement checkbox matters; the radio buttons are
            // ignored here.
            switch (buttonView.getId()) {

                case R.id.checkBoxBtn:
                    mNextStepButton.setEnabled(isChecked);
                    break;
            }
        }
    }

    @Override
    public void onAlipayPayResultListener(boolean paySuccess, String errorMsg) {

        // Both outcomes are posted with runOnUiThread, so the UI work runs on the main thread
        // whatever thread reports the result. A failure with an empty message shows nothing.
        if (paySuccess) {

            if (hostActivity != null) {

                hostActivity.runOnUiThread(new PayFeeFinishRunnable(this));
            }
        } else {

            if (hostActivity != null && !TextUtils.isEmpty(errorMsg)) {

                hostActivity.runOnUiThread(new ShowTipRunnable(this, errorMsg));
            }
        }
    }
}
