/*
 * Runs one Alipay payment, hosted by an ActivityBase, on whatever thread executes it, and reports
 * the outcome to a listener on that same thread. The blocking PayTask.pay call returns a raw
 * string, and AlipayResult extracts its status. Only status "9000" with a passing signature check
 * against the decoded public key counts as success.
 */
package com.privolin.pplive.thirdparty.alipay;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.privolin.pplive.thirdparty.alipay.AlipayPayment.PayResultListener;
import com.privolin.pplive.thirdparty.alipay.utils.AlipayParam;
import com.privolin.pplive.thirdparty.alipay.utils.AlipayResult;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.util.LogUtils;

final class ActivityPayRunnable implements Runnable {
	final ActivityBase activity;
	final String orderInfo;
	final AlipayParam payParam;
	final PayResultListener listener;

	ActivityPayRunnable(ActivityBase activity, String orderInfo,
			AlipayParam payParam, PayResultListener listener) {
		this.activity = activity;
		this.orderInfo = orderInfo;
		this.payParam = payParam;
		this.listener = listener;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(activity);
		String result = alipay.pay(orderInfo, true);
		// If the raw result or the decoded public key is empty, AlipayResult keeps nothing, so the
		// status is null and the final branch reports failure with a null message.
		AlipayResult alipayResult = new AlipayResult(result,
				payParam.getDecodePublicKey());
		String resultInfo = alipayResult.getmResult();
		LogUtils.d(AlipayPayment.TAG, "resultInfo:" + resultInfo);
		String resultStatus = alipayResult.getmResultStatus();
		LogUtils.d(AlipayPayment.TAG, "resultStatus:" + resultStatus);

		// 判断resultStatus 为“9000”且result 中的sign
		// 通过验证后则代表支付成功
		if (TextUtils.equals(resultStatus, "9000") && alipayResult.checkSign()) {
			// 支付成功
			listener.onAlipayPayResultListener(true,
					AlipayResult.STATUS_MESSAGES.get(resultStatus));
		} else if (TextUtils.equals(resultStatus, "8000")) {
			// 支付结果确认中
			listener.onAlipayPayResultListener(false,
					AlipayResult.STATUS_MESSAGES.get(resultStatus));
		} else {
			// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
			listener.onAlipayPayResultListener(false,
					AlipayResult.STATUS_MESSAGES.get(resultStatus));
		}
	}
}
