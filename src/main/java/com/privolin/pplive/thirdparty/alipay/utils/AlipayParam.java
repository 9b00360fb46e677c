/*
 * Holds Alipay configuration and one order id as a Serializable bean. Partner, seller and both
 * keys are stored encoded and exposed two ways. The underscore-named accessors return the stored
 * text as set. The getDecode methods run it through Base64Util.decode and return null when the
 * stored value is null or empty. AlipayPayment and the pay runnables read the decoded forms, and
 * they read the callback unchanged.
 */
package com.privolin.pplive.thirdparty.alipay.utils;

import android.text.TextUtils;

import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.codec.Base64Util;

import java.io.Serializable;

public class AlipayParam implements Serializable {

	private static final String TAG = AlipayParam.class.getSimpleName();

	private String callback;
	private String defaultPartner;
	private long ppOrderId;
	private String defaultSeller;
	private String privateKey;
	private String publicKey;

	public long getPpOrderId() {
		// Each read is logged at debug level.
		LogUtils.d(TAG, "ppOrderId:" + ppOrderId);
		return ppOrderId;
	}

	public void setPpOrderId(long ppOrderId) {
		this.ppOrderId = ppOrderId;
	}

	public AlipayParam() {
	}

	public String getDecodeDefaultPartner() {
		// An empty or null field yields null without calling the decoder, and string concatenation
		// in AlipayPayment then writes the text null.
		return !TextUtils.isEmpty(defaultPartner) ? Base64Util
				.decode(defaultPartner) : null;
	}

	public String getDecodeDefaultSeller() {
		return !TextUtils.isEmpty(defaultSeller) ? Base64Util
				.decode(defaultSeller) : null;
	}

	public String getDecodePrivateKey() {
		return !TextUtils.isEmpty(privateKey) ? Base64Util.decode(privateKey)
				: null;
	}

	public String getDecodePublicKey() {
		return !TextUtils.isEmpty(publicKey) ? Base64Util.decode(publicKey)
				: null;
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public String getDefault_partner() {
		return defaultPartner;
	}

	public void setDefault_partner(String default_partner) {
		this.defaultPartner = default_partner;
	}

	public String getDefault_seller() {
		return defaultSeller;
	}

	public void setDefault_seller(String default_seller) {
		this.defaultSeller = default_seller;
	}

	public String getPrivate_key() {
		return privateKey;
	}

	public void setPrivate_key(String private_key) {
		this.privateKey = private_key;
	}

	public String getPublic_key() {
		return publicKey;
	}

	public void setPublic_key(String public_key) {
		this.publicKey = public_key;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
