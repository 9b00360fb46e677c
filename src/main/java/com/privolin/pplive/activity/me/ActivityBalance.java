/*
 * Shows wallet totals. onCreate binds the layout's four amount views, shows a loading dialog and
 * sends a GET for the wallet. The success callback for that URL fills income, balance, payment and
 * frozen amounts. Each amount goes through formatAmount, which builds HTML with a small currency
 * sign, an enlarged integer part and a small fraction, rendered with Html.fromHtml. A non-zero
 * code, non-Wallet data or a request error is only logged.
 */
package com.privolin.pplive.activity.me;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.model.Wallet;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.ui.ActivityBase;

import java.math.BigDecimal;

public class ActivityBalance extends ActivityBase {

	@Bind(R.id.incomeView)
	TextView mIncomeView;

	@Bind(R.id.paymentView)
	TextView mPaymentView;

	@Bind(R.id.balanceView)
	TextView mBlanaceView;

	@Bind(R.id.frozenMoneyView)
	TextView mFrozenView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_balance);
		// Must follow addContentView so the bound ids already exist in the view tree.
		ButterKnife.bind(this);
		setToolbarDividerVisibility(false);
		showLoadingDialog();
		//请求我的钱包
		VolleyHttpApi api = new VolleyHttpApi(this);
		// The URL string here must match the one both callbacks compare against, or the response
		// is ignored.
		api.GET(3,true,"v1.0/wallet/getWallet");
	}

	@Override
	public void onRequestSuccess(String url, ResObj resData, boolean resultfromCache) {
		super.onRequestSuccess(url, resData, resultfromCache);
		if("v1.0/wallet/getWallet".equals(url)) {
			// Both checks are needed before the cast below: a zero code with some other data type
			// falls to the log branch.
			if (resData.getCode() == 0 && resData.getData() instanceof Wallet ) {
				dismissLoadingDialog();
				Wallet walletData = (Wallet) resData.getData();
				mIncomeView.setText(Html.fromHtml(formatAmount("¥", walletData.getCountEarn())));
				mBlanaceView.setText(Html.fromHtml(formatAmount("¥", walletData.getMoney())));
				mPaymentView.setText(Html.fromHtml(formatAmount("¥", walletData.getCountExpense())));
				mFrozenView.setText(Html.fromHtml(formatAmount("¥", walletData.getCountForzen())));

			} else {
				LogUtils.e("请求订单失败:Data = " + resData.getData());
			}
		}
	}
	@Override
	public void onRequestError(String url, int errorCode, String message) {
		super.onRequestError(url, errorCode, message);
		if("v1.0/wallet/getWallet".equals(url)){
			LogUtils.e("获取订单数量请求失败,Code = "+errorCode);
		}
	}



	/**
	 * Example: 12.5f gives "12.5", split into "12" and "5", and the one-digit fraction gets a
	 * trailing 0, showing 12.50. 1.0E7f becomes "10000000" with no dot, so ".00" is appended.
	 * Fractions of two or more digits are shown as they are.
	 */
	private String formatAmount(String prefix,float amount){
		// Plain digits, as amount+"" turns 10 million and more into "1.0E7".
		String temp = new BigDecimal(Float.toString(amount)).toPlainString();
		// split takes a regex, and the character class matches a literal dot, where a bare "."
		// would match every character.
		String[] strings = temp.split("[.]");
		String formattedAmount = "";
		if(strings.length>1){
			if(strings[1].length() == 1){
				formattedAmount += "<small>"+prefix+"</small><big><big>"+strings[0]+"</big></big><small>."+strings[1]+"</small><small>"+0+"</small>";
			}else
				formattedAmount += "<small>"+prefix+"</small><big><big>"+strings[0]+"</big></big><small>."+strings[1]+"</small>";
		}else{
			formattedAmount += "<small>"+prefix+"</small><big><big>"+strings[0]+"</big></big><small>.00</small>";
		}
		return formattedAmount;
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume rather than once in onCreate.
		setToolbarMiddleTitle(R.string.balance_title);
		/**
		 * 增加menu
		 */
		setToolBarRightMenu(true,"",this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
