/*
 * Builds a signed Alipay order string and starts a background payment for it. One pay variant
 * takes a Context and a goods list; the other takes an ActivityBase and a single subject. In both,
 * getOrderInfo joins key="value" pairs with &, and getPayInfo signs that text with the decoded
 * private key, URL-encodes the signature and appends sign and sign_type. pay then hands the result
 * to a runnable on a new thread, and the PayResultListener is called on that thread.
 */
package com.privolin.pplive.thirdparty.alipay;

import android.content.Context;

import com.privolin.pplive.model.OrderGoods;
import com.privolin.pplive.thirdparty.alipay.utils.AlipayParam;
import com.privolin.pplive.thirdparty.alipay.utils.RsaUtil;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AlipayPayment {

	/**
	 * Both pay runnables in this package use this as their log tag.
	 */
	final static String TAG = AlipayPayment.class.getSimpleName();

	public static interface PayResultListener {
		/**
		 * success is true only for status "9000" with a valid signature; memo is the mapped status
		 * text and is null for codes that are not mapped.
		 */
		void onAlipayPayResultListener(boolean success, String memo);
	}

	public static void pay(Context context, AlipayParam payParam,
			long ppOrderId, List<OrderGoods> orderGoodsList, float totalPrice,
			PayResultListener listener) {
		String payInfo = getPayInfo(payParam, ppOrderId, orderGoodsList,
				totalPrice);
		Runnable payRunnable = new ContextPayRunnable(context, payInfo,
				payParam, listener);
		// Each call starts its own thread and returns at once, so the outcome arrives only through
		// the listener.
		new Thread(payRunnable).start();
	}

	public static String getPayInfo(AlipayParam payParam, long ppOrderId,
			List<OrderGoods> orderGoodsList, float totalPrice) {
		String orderInfo = getOrderInfo(payParam, ppOrderId, orderGoodsList,
				totalPrice);
		LogUtils.d(TAG, "orderInfo:" + orderInfo);
		// The signature covers only the text built so far, so any field appended after this line
		// is not signed.
		String sign = sign(orderInfo, payParam.getDecodePrivateKey());
		try {
			// URL-encoding turns characters such as + / = in the signature into percent escapes;
			// if encoding throws, the raw signature is kept.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		orderInfo += "&sign=" + "\"" + sign + "\"" + "&" + getSignType();
		return orderInfo;

	}

	public static String getOrderInfo(AlipayParam payParam, long ppOrderId,
			List<OrderGoods> orderGoodsList, float totalPrice) {
		String orderInfo = "partner=" + "\""
				+ payParam.getDecodeDefaultPartner() + "\"";
		orderInfo += "&seller_id=" + "\"" + payParam.getDecodeDefaultSeller()
				+ "\"";
		orderInfo += "&out_trade_no=" + "\"" + ppOrderId + "\"";
		// The list must not be empty, because get(0) throws IndexOutOfBoundsException otherwise.
		// With three goods whose first is named Tea, the subject becomes Tea等3样商品.
		String goodsName = orderGoodsList.get(0).getGoodsName();
		if (orderGoodsList.size() > 1) {
			goodsName += "等" + orderGoodsList.size() + "样商品";
		}
		orderInfo += "&subject=" + "\"" + goodsName + "\"";
		StringBuffer body = new StringBuffer();
		// Joins all goods names with commas and no trailing comma, e.g. Tea,Milk,Rice.
		for (int i = 0; i < orderGoodsList.size(); i++) {
			OrderGoods og = orderGoodsList.get(i);
			if (i == orderGoodsList.size() - 1) {
				body.append(og.getGoodsName());
			} else {
				body.append(og.getGoodsName() + ",");
			}
		}
		orderInfo += "&body=" + "\"" + body.toString() + "\"";
		// The float is concatenated with Java's default formatting, so 12.5f appears as "12.5".
		orderInfo += "&total_fee=" + "\"" + totalPrice + "\"";
		orderInfo += "&notify_url=" + "\"" + payParam.getCallback() + "\"";
		orderInfo += "&service=" + "\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=" + "\"1\"";
		orderInfo += "&_input_charset=" + "\"utf-8\"";
		orderInfo += "&it_b_pay=" + "\"30m\"";
		return orderInfo;
	}

	public static String sign(String content, String privateKey) {
		return RsaUtil.sign(content, privateKey);
	}

	public static String getSignType() {
		return "sign_type=" + "\"RSA\"";
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public static void pay(ActivityBase activity, AlipayParam payParam, long ppOrderId,
			float price, String goodsSubject, PayResultListener listener) {
		// Uses the same signing path as the list variant, but the order text comes from the
		// single-subject getOrderInfo.
		String payInfo = getPayInfo(payParam, ppOrderId, goodsSubject,
				price);
		Runnable payRunnable = new ActivityPayRunnable(activity, payInfo,
				payParam, listener);
		new Thread(payRunnable).start();
	}

	public static String getPayInfo(AlipayParam payParam, long ppOrderId,
			String goodsSubject, float price) {
		String orderInfo = getOrderInfo(payParam, ppOrderId, goodsSubject,
				price);
		LogUtils.d(TAG, "orderInfo:" + orderInfo);
		String sign = sign(orderInfo, payParam.getDecodePrivateKey());
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		orderInfo += "&sign=" + "\"" + sign + "\"" + "&" + getSignType();
		return orderInfo;

	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public static String getOrderInfo(AlipayParam payParam, long ppOrderId,
			String goodsSubject, float price) {
		String orderInfo = "partner=" + "\""
				+ payParam.getDecodeDefaultPartner() + "\"";
		orderInfo += "&seller_id=" + "\"" + payParam.getDecodeDefaultSeller()
				+ "\"";
		orderInfo += "&out_trade_no=" + "\"" + ppOrderId + "\"";
		orderInfo += "&subject=" + "\"" + goodsSubject + "\"";
		StringBuffer body = new StringBuffer();
		// The body is the subject followed by one comma, so "Tea" gives "Tea,".
		body.append(goodsSubject + ",");
		orderInfo += "&body=" + "\"" + body.toString() + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + payParam.getCallback() + "\"";
		orderInfo += "&service=" + "\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=" + "\"1\"";
		orderInfo += "&_input_charset=" + "\"utf-8\"";
		orderInfo += "&it_b_pay=" + "\"30m\"";
		return orderInfo;
	}

}
