/*
 * Parses the raw string returned by an Alipay payment call and checks its signature. The
 * constructor stores the raw string and public key only when both are non-empty. The getters strip
 * every { and } and cut out resultStatus, memo or result by their neighbouring labels, recomputing
 * on each call. checkSign splits the result part into key/value pairs and RSA-verifies everything
 * before &sign_type= against the sign value.
 */
package com.privolin.pplive.thirdparty.alipay.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayResult {

	private static final String TAG = AlipayResult.class.getSimpleName();

	/**
	 * This plain HashMap is filled once in the static block; get returns null for codes not listed
	 * and for a null status.
	 */
	public static final Map<String, String> STATUS_MESSAGES = new HashMap<String, String>();
	static {
		STATUS_MESSAGES.put("9000", "支付成功");
		STATUS_MESSAGES.put("8000", "支付结果确认中");
		STATUS_MESSAGES.put("4000", "订单支付失败,如您没有安装支付宝钱包,请尝试安装支付宝钱包重新支付");
		STATUS_MESSAGES.put("4001", "数据格式不正确");
		STATUS_MESSAGES.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		STATUS_MESSAGES.put("4004", "该用户已解除绑定");
		STATUS_MESSAGES.put("4005", "绑定失败或没有绑定");
		STATUS_MESSAGES.put("4006", "订单支付失败");
		STATUS_MESSAGES.put("4010", "重新绑定账户");
		STATUS_MESSAGES.put("6000", "支付服务正在进行升级操作");
		STATUS_MESSAGES.put("6001", "");
		STATUS_MESSAGES.put("6002", "网络连接出错");
		STATUS_MESSAGES.put("7001", "网页支付失败");
	}

	private String rawResult;// 原始返回结果
	private String resultStatus;// 结果状态
	private String result;// 业务结果
	private String memo;// 提示信息
	private String publicKey;

	public AlipayResult(String rawResult, String publicKey) {
		// Leaving rawResult null makes every extracting getter return null and makes checkSign
		// return false.
		if (TextUtils.isEmpty(rawResult) || TextUtils.isEmpty(publicKey))
			return;
		this.rawResult = rawResult;
		this.publicKey = publicKey;
	}

	/**
	 * 检查此次请求的结果是否有效
	 * 
	 * 实现方式是，取返回结果中&sign_type=之前的部分（保持原来的编码）作为待签名字符串，
	 * 用 publicKey 对其进行 rsa 验证后获得是否有效的判断。
	 * 
	 * @return boolean
	 */
	public boolean checkSign() {
		boolean flag = false;

		try {
			String resultStatus = this.getmResult();
			if (TextUtils.isEmpty(resultStatus) || TextUtils.isEmpty(publicKey))
				return flag;
			JSONObject jsonObject = string2JSON(resultStatus, "&");

			// If &sign_type= is absent, indexOf gives -1 and substring throws; the catch below
			// turns that into false.
			int signIndex = resultStatus.indexOf("&sign_type=");
			// 仅以&sign_type=为分割点，其前的所有内容作为待签名字符串
			// sign和sign_type的值被“”圈起来了，需去掉
			String signedString = resultStatus.substring(0, signIndex);
			String signType = jsonObject.getString("sign_type").replace("\"",
					"");
			String sign = jsonObject.getString("sign").replace("\"", "");
			// Any sign type other than RSA, compared case-insensitively, leaves the result false.
			if (signType.equalsIgnoreCase("RSA")) {
				flag = RsaUtil.doCheck(signedString, sign, publicKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	public JSONObject string2JSON(String str, String split) {
		JSONObject json = new JSONObject();
		try {
			// String.split takes a regular expression, so the separator must be regex-safe, such
			// as &. Each value is everything after the first =, so a=b=c maps a to b=c. A segment
			// without = throws, and the catch ends the loop, keeping only the pairs already added.
			String[] arrStr = str.split(split);
			for (int i = 0; i < arrStr.length; i++) {
				String[] arrKeyValue = arrStr[i].split("=");
				json.put(arrKeyValue[0], arrStr[i].substring(arrKeyValue[0]
						.length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	// Returns the text after prefix up to stop; falls back to the whole string on failure.
	private String extractSegment(String resultString, String prefix,
			String stop) {
		String value;
		// For example, resultStatus=9000;memo=;result=x with prefix resultStatus= and stop ;memo
		// gives 9000. The stop is searched from the start of the string, not from the prefix end.
		int prefixIndex = resultString.indexOf(prefix);

		int start = prefixIndex + prefix.length();
		try {
			if (stop != null) {
				value = resultString.substring(start, resultString.indexOf(stop));
			} else {
				value = resultString.substring(start);
			}
		} catch (Exception e) {
			e.printStackTrace();
			value = resultString;
		}
		return value;
	}

	/**
	 * @return the mResultString
	 */
	public String getmResultString() {
		return rawResult;
	}

	/**
	 * @param mResultString
	 *            the mResultString to set
	 */
	public void setmResultString(String mResultString) {
		this.rawResult = mResultString;
	}

	/**
	 * @return the mResultStatus
	 */
	public String getmResultStatus() {
		return !TextUtils.isEmpty(rawResult) ? extractSegment(
				rawResult.replace("{", "").replace("}", ""),
				"resultStatus=", ";memo") : null;
	}

	/**
	 * @param mResultStatus
	 *            the mResultStatus to set
	 */
	public void setmResultStatus(String mResultStatus) {
		this.resultStatus = mResultStatus;
	}

	/**
	 * @return the mResult
	 */
	public String getmResult() {
		return !TextUtils.isEmpty(rawResult) ? extractSegment(
				rawResult.replace("{", "").replace("}", ""), "result=", null)
				: null;
	}

	/**
	 * @param mResult
	 *            the mResult to set
	 */
	public void setmResult(String mResult) {
		this.result = mResult;
	}

	/**
	 * @return the mMemo
	 */
	public String getmMemo() {
		return !TextUtils.isEmpty(rawResult) ? extractSegment(
				rawResult.replace("{", "").replace("}", ""),
				"memo=", ";result") : null;
	}

	/**
	 * @param mMemo
	 *            the mMemo to set
	 */
	public void setmMemo(String mMemo) {
		this.memo = mMemo;
	}

}
