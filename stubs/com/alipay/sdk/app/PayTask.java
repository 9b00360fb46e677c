// Stand-in for the Alipay SDK (billing): no payment is ever made; every call answers "cancelled by user" (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Always returns the unpaid result string resultStatus={6001};memo={...};result={}. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
