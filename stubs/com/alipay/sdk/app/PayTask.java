// Stand-in for the Alipay SDK (billing): no payment is ever made; every call answers as the SDK does
// when no Alipay wallet can pay: "order payment failed" (4000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Always returns the unpaid result string resultStatus={4000};memo={...};result={}. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
