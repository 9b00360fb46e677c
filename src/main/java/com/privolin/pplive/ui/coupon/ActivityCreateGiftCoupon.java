/*
 * Builds and submits a gift coupon form: minimum spend, gift text, gift value, quantity,
 * per-person limit, start and end time, and a growing list of remark rows. The remark rows live in
 * remarksContainer and are numbered by remarkCount, which onClick and addRemark keep in step.
 * startTime and endTime are read by the submit checks but never assigned in this class; the two
 * time rows get click listeners built with this activity. A code 0 reply to request 1 returns the
 * created Coupon to the caller and closes the screen.
 */
package com.privolin.pplive.ui.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.ui.customeview.EditTextView;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.io.Serializable;

public class ActivityCreateGiftCoupon extends ActivityBase {
	Context context;
	private LinearLayout remarksContainer;
	/**
	 * Number of the newest remark row. It starts at 1 because initMainHandler adds row 1, is
	 * pre-incremented before each add, and is decremented again when addRemark refuses the add.
	 */
	private int remarkCount = 1;

	private EditItemView nameItem;
	private EditItemView couponNumItem;
	private EditItemView personGetNumItem;

	EditItemView startTimeItem;
	EditItemView endTimeItem;
	/**
	 * Epoch milliseconds compared with the clock and with each other on submit. They are never
	 * assigned here, so while still 0 the start fails the later-than-now check.
	 */
	long startTime;
	long endTime;

	private EditItemView minConsumeItem;
	private EditItemView cutPriceItem;
	private EditItemView percentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_create_gift_coupon);
		context = this;
		initMainHandler();
	}

	/**
	 * Binds the form rows, routes the add-remark button to onClick and adds remark row 1.
	 * remarksContainer must be bound before addRemark reads its children.
	 */
	private void initMainHandler() {
		nameItem = (EditItemView) findViewById(R.id.editItemCouponName);
		couponNumItem = (EditItemView) findViewById(R.id.editItemCouponNum);
		personGetNumItem = (EditItemView) findViewById(R.id.editItemPersonGetNum);

		minConsumeItem = (EditItemView) findViewById(R.id.editItemViewMinConsume);
		cutPriceItem = (EditItemView) findViewById(R.id.editItemViewCutPrice);
		percentItem = (EditItemView) findViewById(R.id.editItemViewPersent);

		startTimeItem = (EditItemView) findViewById(R.id.editItemStartTime);
		endTimeItem = (EditItemView) findViewById(R.id.editItemEndTime);

		remarksContainer = (LinearLayout) findViewById(R.id.remarks_container);
		findViewById(R.id.btnAddRemark).setOnClickListener(this);
		addRemark(remarkCount);

		startTimeItem.setOnEidtItemContentClickListener(new GiftCouponStartClickListener(this));
		endTimeItem.setOnEidtItemContentClickListener(new GiftCouponEndClickListener(this));
	}

	/**
	 * Adds row remarkNum only if it is within remark_max_num and every existing row holds text at
	 * least words_min_size_coupon_note long; otherwise it shows a toast. Example: with row 1
	 * empty, a click makes remarkCount 2, the loop finds row 1 empty, toasts its hint and sets
	 * remarkCount back to 1.
	 */
	private void addRemark(final int remarkNum) {
		if (remarkNum <= getResources().getInteger(R.integer.remark_max_num)) {
			int childCount = remarksContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				EditTextView remarkItemView = (EditTextView) remarksContainer.getChildAt(i);
				String remarkContent = remarkItemView.getEditTextViewContent();
				if (StringUtils.isEmpty(remarkContent)) {
					String hintRemarkContent = remarkItemView.getEditTextViewContentHint();
					// If the row has no hint, falls back to a message built from the 1-based row
					// position (i + 1).
					ToastManager.getInstance().makeToast(context, StringUtils.isEmpty(hintRemarkContent) ? "请先输入第" + (i + 1) + "条备注" : hintRemarkContent);
					// Undoes the pre-increment from onClick so the next attempt reuses the same
					// row number.
					remarkCount--;
					return;
				}
				if (!StringUtils.isEmpty(remarkContent) && (remarkContent.length() < getResources().getInteger(R.integer.words_min_size_coupon_note))) {
					ToastManager.getInstance().makeToast(context, "备注最少" + getResources().getInteger(R.integer.words_min_size_coupon_note) + "个字");
					remarkCount--;
					return;
				}
			}
			EditTextView remarkItemView = (EditTextView) LayoutInflater.from(context).inflate(R.layout.remark_item_layout, null);
			remarkItemView.setEditTextViewTextSize(getResources().getInteger(R.integer.words_max_size_coupon_note));
			// The hint carries the row number and the maximum note length, so row 2 shows the
			// remark prompt, then 2, then the limit in brackets.
			remarkItemView.setEditTextViewContentHint(getString(R.string.please_input_remark) + remarkNum + "(" + getResources().getInteger(R.integer.words_max_size_coupon_note) + "以内)");
			remarksContainer.addView(remarkItemView);
		} else {
			// Past remark_max_num only this toast is shown and no row is added.
			ToastManager.getInstance().makeToast(context, "最多创建" + getResources().getInteger(R.integer.remark_max_num) + "条备注");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setToolbarMiddleTitle(getString(R.string.createGiftCoupon));
		// The right toolbar text item gets GiftCouponMenuListener; its gravity is set only after
		// setToolBarRightMenu has run.
		setToolBarRightMenu(true, "完成", new GiftCouponMenuListener(this));
		rightMenuView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.btnAddRemark:
				// Pre-increments so addRemark receives the number of the row being added.
				addRemark(++remarkCount);
				break;
			default:
				break;
		}
	}

	/**
	 * Validates the form and, if every check passes, posts the gift coupon; nothing in this class
	 * calls it. The else-if chain reports only the first failure, in this order: minimum spend,
	 * gift text, gift value, quantity, per-person limit, start, end, duration, remarks.
	 */
	final void ensureContentContainer() {
		nameItem.getEidtItemContent1();
		String viewCouponNum = couponNumItem.getEidtItemContent1();
		String viewPersonNum = personGetNumItem.getEidtItemContent1();
		String startTimeS = startTimeItem.getEidtItemContent1();
		String endTimeS = endTimeItem.getEidtItemContent1();

		String viewMinConsume = minConsumeItem.getEidtItemContent1();
		String viewCutPrice = cutPriceItem.getEidtItemContent1();
		String viewDonate = percentItem.getEidtItemContent1();

		getRemarks();

		long currentTime = System.currentTimeMillis();

		// Minimum spend is parsed as a double and must lie between 1 and the
		// words_max_size_coupon_consume_num value.
		if (StringUtils.isEmpty(viewMinConsume)) {
			ToastManager.getInstance().makeToast(context, "请输入消费满选项的金额");
		} else if (Double.parseDouble(viewMinConsume) < 1) {
			ToastManager.getInstance().makeToast(context, "消费满的金额要不能小于1");
		} else if (Double.parseDouble(viewMinConsume) > getResources().getInteger(R.integer.words_max_size_coupon_consume_num)) {
			ToastManager.getInstance().makeToast(context, "消费满的金额要不能大于" + getResources().getInteger(R.integer.words_max_size_coupon_consume_num));
		} else if (StringUtils.isEmpty(viewDonate)) {
			ToastManager.getInstance().makeToast(context, "请输入赠送礼品");
		} else if (StringUtils.isEmpty(viewCutPrice)) {
			ToastManager.getInstance().makeToast(context, "请输入礼品价值");
		} else if (Integer.parseInt(viewCutPrice) > 9999) {
			// Reached when the gift value, parsed as an int, is above 9999; 9999 itself passes.
			ToastManager.getInstance().makeToast(context, "礼品价值不能超过9999");
		} else if (StringUtils.isEmpty(viewCouponNum)) {
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_num_can_not_empty));
		} else if (Integer.parseInt(viewCouponNum) < getResources().getInteger(R.integer.words_min_size_coupon_num)) {
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_min_num) + getResources().getInteger(R.integer.words_min_size_coupon_num) + "张");
		} else if (Integer.parseInt(viewCouponNum) > getResources().getInteger(R.integer.words_max_size_coupon_num)) {
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_max_num) + getResources().getInteger(R.integer.words_max_size_coupon_num) + "张");
		} else if (StringUtils.isEmpty(viewPersonNum)) {
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_please_input_personal_num));
		} else if (Integer.parseInt(viewPersonNum) == 0) {
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_personal_num_can_not_empty));
		} else if (Integer.parseInt(viewPersonNum) > Integer.parseInt(viewCouponNum)) {
			// Reached when the per-person limit exceeds the total quantity, for example 10 coupons
			// with 20 per person.
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_personal_num_can_not_bigger_than_all_number));
		} else if (StringUtils.isEmpty(startTimeS)) {
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_please_input_start_time));
		} else if (currentTime >= startTime) {
			// Reached when the start is not strictly later than now; a startTime still at 0 always
			// lands here.
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_start_time_can_not_less_than_current_time));
		} else if (StringUtils.isEmpty(endTimeS)) {
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_please_input_end_time));
		} else if (startTime >= endTime) {
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_end_time_can_not_less_than_start_time));
		} else if ((endTime - startTime) < 1000 * 60 * 30) {
			// Reached when the window is shorter than 1000 * 60 * 30 = 1,800,000 ms (30 minutes).
			// For example 10:00 to 10:20 is 1,200,000 ms and is refused, while exactly 30 minutes
			// passes.
			ToastManager.getInstance().makeToast(context, "时间间隔要大于30分钟");
		} else {

			// Empty remarks pass; only non-empty ones below the minimum length stop the submit.
			// For example, with a minimum of 5 a 3-character remark is refused.
			for (String remark : getRemarks()) {
				if (!StringUtils.isEmpty(remark) && (remark.length() < getResources().getInteger(R.integer.words_min_size_coupon_note))) {
					ToastManager.getInstance().makeToast(context, "备注最少" + getResources().getInteger(R.integer.words_min_size_coupon_note) + "个字");
					return;
				}
			}

			showLoadingDialog();
			// Disabled so the done item cannot resend while the request runs; onNetworkResponse
			// turns it back on.
			rightMenuView.setEnabled(false);
			// The request code 1 passed here is the only case onNetworkResponse handles;
			// percentItem's text is sent as the gift text.
			ApiManager.getHttpUtils().createGiftCoupon(0l, " ", viewMinConsume, viewDonate, viewCutPrice, viewCouponNum, viewPersonNum, startTime, endTime,
					getRemarks(), 1, this);
		}
	}

	/**
	 * Reads each remark row's text in container order, empty rows included, so the array length
	 * always equals the row count.
	 */
	private String[] getRemarks() {
		String[] result = new String[remarksContainer.getChildCount()];
		for (int i = 0; i < remarksContainer.getChildCount(); i++) {
			EditTextView remarkItemView = (EditTextView) remarksContainer.getChildAt(i);
			result[i] = remarkItemView.getEditTextViewContent();
		}
		return result;
	}

	@Override
	public void onNetworkResponse(int requestCode, NetworkResult result) {
		super.onNetworkResponse(requestCode, result);
		int networkCode = result.getCode();
		dismissLoadingDialog();
		if (networkCode == 0) {
			switch (requestCode) {
				case 1:
					if (networkCode == 0) {
						setResult(Activity.RESULT_OK, new Intent().putExtra(couponKeyName, (Serializable) result.getObject(Coupon.class)));
						finish();
					} else {
						ToastManager.getInstance().makeText(context, Constants.errorMessages.get(networkCode), Toast.LENGTH_LONG);
					}
					break;
			}
		} else {
			ToastManager.getInstance().makeToast(context, Constants.errorMessages.get(networkCode));
		}

		// Runs after every response, matching the disable in ensureContentContainer.
		rightMenuView.setEnabled(true);
	}
}
