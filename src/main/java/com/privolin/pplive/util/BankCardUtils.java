/*
 * Checks bank card numbers by length only and computes a Luhn check digit for a number that lacks
 * one.
 */
package com.privolin.pplive.util;

import android.text.TextUtils;

/**
 * 银行卡号校验
 */
public class BankCardUtils {
	/**
	 * 校验卡号
	 *
	 * @return true | false
	 */
	public static boolean checkBankCard(String bankCard) {
		// No digit test is made: "4111111111111111" has 16 characters and passes, while any
		// 11-character string fails.
		return TextUtils.isEmpty(bankCard) ? false : bankCard.length() >= 12;
	}

	/**
	 * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
	 *
	 * @return 校验位
	 */
	public static char getBankCardCheckCode(String bankCardId) {
		if (StringUtils.isEmpty(bankCardId) || !bankCardId.matches("\\d+")) {
			// 如果传的不是数据返回N
			return 'N';
		}
		char[] chs = bankCardId.trim().toCharArray();
		int luhmSum = 0;
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {
				k *= 2;
				k = k / 10 + k % 10;
			}
			luhmSum += k;
		}
		// Digits are doubled from the rightmost one because the check digit will sit to its right;
		// for "7992739871" the sum is 67, so the result is 10 - 7 = 3, and a sum ending in 0 gives
		// '0'.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}

	public static void main(String[] args) {
		System.out.println(checkBankCard("4111111111111111"));
	}
}
