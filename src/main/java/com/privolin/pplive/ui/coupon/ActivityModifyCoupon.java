/*
 * Edits a coupon passed in the Intent under couponKeyName. onCreate binds the rows, and
 * ensureContentContainer fills them from the Coupon's fields, rules and notes. The user adds
 * remark rows through onClick and addRemark, and submitCoupon checks the fields in a fixed order
 * before calling createOrUpdateCoupon with the coupon's dmId. A code 0 reply to request 1 returns
 * the updated Coupon with RESULT_OK and finishes. Without a coupon extra, no row is bound or
 * filled.
 */
package com.privolin.pplive.ui.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.CouponRules;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.ui.customeview.EditTextView;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

import java.io.Serializable;

public class ActivityModifyCoupon extends ActivityBase {
	Context context;
	private View addRemarkButton;
	private LinearLayout remarksContainer;
	/**
	 * Number of the last remark row. It starts at 0 because rows are added only while loading
	 * notes or on click, each time through ++remarkCount.
	 */
	private int remarkCount = 0;

	/**
	 * Coupon read from the launching Intent; submitCoupon sends its dmId to identify it.
	 */
	private Coupon coupon;

	private EditItemView nameItem, priceItem;
	private EditItemView couponNumItem;
	private EditItemView personGetNumItem;
	private EditTextView descriptionView;

	EditItemView startTimeItem;
	EditItemView endTimeItem;
	/**
	 * Epoch milliseconds seeded from the coupon and compared with the clock and with each other on
	 * submit.
	 */
	long startTime;
	long endTime;

	private EditItemView minConsumeItem;
	EditItemView cutPriceItem;
	private EditItemView percentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.fragment_create_coupon);
		context = this;
		// initMainHandler must run first, because ensureContentContainer writes into the views it
		// binds.
		coupon = (Coupon) getIntent().getSerializableExtra(couponKeyName);
		if (coupon != null) {
			initMainHandler();
			ensureContentContainer();
		}
	}

	private void initMainHandler() {
		nameItem = (EditItemView) findViewById(R.id.editItemCouponName);
		priceItem = (EditItemView) findViewById(R.id.editItemCouponPrice);
		couponNumItem = (EditItemView) findViewById(R.id.editItemCouponNum);
		personGetNumItem = (EditItemView) findViewById(R.id.editItemPersonGetNum);
		minConsumeItem = (EditItemView) findViewById(R.id.editItemViewMinConsume);
		cutPriceItem = (EditItemView) findViewById(R.id.editItemViewCutPrice);
		percentItem = (EditItemView) findViewById(R.id.editItemViewPersent);
		descriptionView = (EditTextView) findViewById(R.id.editTextViewCouponDesc);

		startTimeItem = (EditItemView) findViewById(R.id.editItemStartTime);
		endTimeItem = (EditItemView) findViewById(R.id.editItemEndTime);

		remarksContainer = (LinearLayout) findViewById(R.id.remarks_container);
		addRemarkButton = findViewById(R.id.btnAddRemark);

		addRemarkButton.setOnClickListener(this);

		// Seeds the time window from the coupon; ensureContentContainer then sets the same values
		// again.
		if (coupon != null) {
			startTime = coupon.getStartTime();
			endTime = coupon.getEndTime();
		}

		priceItem.getEidtItemContent().addTextChangedListener(new ModifyCouponTextWatcher(this));

		startTimeItem.setOnEidtItemContentClickListener(new ModifyCouponStartClickListener(this));
		endTimeItem.setOnEidtItemContentClickListener(new ModifyCouponEndClickListener(this));
	}

	/**
	 * Builds a row numbered remarkNum, optionally filled with content, but adds it only when no
	 * existing row is empty. On refusal it toasts that row's hint and decrements remarkCount, so
	 * the next click reuses the number.
	 */
	private void addRemark(int remarkNum, String content) {
		EditTextView remarkItemView = (EditTextView) LayoutInflater.from(context).inflate(R.layout.remark_item_layout, null);
		remarkItemView.setEditTextViewContentHint(getString(R.string.please_input_remark) + remarkNum + "(" + getResources().getInteger(R.integer.words_max_size_coupon_note) + "以内)");
		int childCount = remarksContainer.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				EditTextView childItemView = (EditTextView) remarksContainer.getChildAt(i);
				String remarkContent = childItemView.getEditTextViewContent();
				if (StringUtils.isEmpty(remarkContent)) {
					String hintRemarkContent = childItemView.getEditTextViewContentHint();
					remarkCount--;
					ToastManager.getInstance().makeToast(context, hintRemarkContent);
					return;
				}
			}
		}
		if (!StringUtils.isEmpty(content))
			remarkItemView.setEditTextViewContent(content);
		remarksContainer.addView(remarkItemView);
		// Uses equality with remark_max_num. With a maximum of 5, the button disappears once row 5
		// is added, so no further row can be requested by click.
		if (remarkNum == getResources().getInteger(R.integer.remark_max_num))
			addRemarkButton.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		setToolbarMiddleTitle(getString(R.string.modifyCoupon));
		setToolBarRightMenu(true, "完成", new ModifyCouponMenuListener(this));
	}

	/**
	 * Copies coupon values into the rows: counts as text, times formatted as yyyy.MM.dd HH:mm, and
	 * rule fields only when rules exist. The gift value is copied only when getFavorableMoney is
	 * non-null.
	 */
	private void ensureContentContainer() {
		if (coupon != null) {
			startTime = coupon.getStartTime();
			endTime = coupon.getEndTime();

			nameItem.setEidtItemContent1(coupon.getName());
			priceItem.setEidtItemContent1(coupon.getMeasure() + "");
			couponNumItem.setEidtItemContent1(coupon.getCreatNum() + "");
			personGetNumItem.setEidtItemContent1(coupon.getAstrictNum() + "");

			startTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getStartTime(), "yyyy.MM.dd HH:mm"));
			endTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getEndTime(), "yyyy.MM.dd HH:mm"));

			descriptionView.setEditTextViewContent(coupon.getExplainTxt());

			CouponRules rules = coupon.getCouponRules();
			if (rules != null) {
				minConsumeItem.setEidtItemContent1(rules.getMonetary() + "");
				if (rules.getFavorableMoney() != null)
					cutPriceItem.setEidtItemContent1(rules.getFavorableMoney() + "");
				percentItem.setEidtItemContent1(rules.getFavorableDonate());
			}

			// Each non-empty note becomes a filled row, numbered from 1 in order. For example,
			// notes {"a", "", "b"} give rows 1 and 2 and leave remarkCount at 2; an array holding
			// only empty notes adds no row.
			String[] couponNotes = coupon.getNotes();
			if (couponNotes != null) {
				for (String remark : couponNotes) {
					if (!StringUtils.isEmpty(remark))
						addRemark(++remarkCount, remark);
				}
			} else if (couponNotes == null || couponNotes.length == 0 || StringUtils.isEmpty(couponNotes[0])) {
				// Reached only when notes is null, so a single blank row 1 is added.
				addRemark(++remarkCount, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.btnAddRemark:
				addRemark(++remarkCount, null);
				break;
			default:
				break;
		}
	}

	/**
	 * Validates the edited values and sends the update; nothing in this class calls it. The
	 * else-if chain reports only the first failure, in this order: minimum spend, cut amount,
	 * quantity, per-person limit, start, end, duration, remarks.
	 */
	final void submitCoupon() {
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
			ToastManager.getInstance().makeToast(context, "请输入消费满");
		} else if (Double.parseDouble(viewMinConsume) < 1) {
			ToastManager.getInstance().makeToast(context, "消费满要不能小于1");
		} else if (Double.parseDouble(viewMinConsume) > getResources().getInteger(R.integer.words_max_size_coupon_consume_num)) {
			ToastManager.getInstance().makeToast(context, "消费满要不能大于" + getResources().getInteger(R.integer.words_max_size_coupon_consume_num));
		} else if (StringUtils.isEmpty(viewCutPrice)) {
			ToastManager.getInstance().makeToast(context, "请输入减");
		} else if (Double.parseDouble(viewCutPrice) < 1) {
			// Reached when the cut amount, parsed as a double, is below 1. The next branch also
			// refuses it above the minimum spend, so spend 100 with cut 120 fails while cut 100
			// passes.
			ToastManager.getInstance().makeToast(context, "减金额不能小于1");
		} else if (Double.parseDouble(viewCutPrice) > Double.parseDouble(viewMinConsume)) {
			ToastManager.getInstance().makeToast(context, "减金额不能大于消费满金额");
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
			// Reached when the per-person limit exceeds the total quantity; the preceding branch
			// has already refused a limit of 0.
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_personal_num_can_not_bigger_than_all_number));
		} else if (StringUtils.isEmpty(startTimeS)) {
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_please_input_start_time));
		} else if (currentTime >= startTime) {
			// Reached when the start is not strictly after now; an unchanged past start from the
			// coupon lands here.
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_start_time_can_not_less_than_current_time));
		} else if (StringUtils.isEmpty(endTimeS)) {
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_please_input_end_time));
		} else if (startTime >= endTime) {
			ToastManager.getInstance().makeToast(context, getString(R.string.toast_end_time_can_not_less_than_start_time));
		} else if ((endTime - startTime) < 1000 * 60 * 30) {
			// Reached when the window is under 1,800,000 ms (30 minutes). For example 14:00 to
			// 14:20 is refused, while 14:00 to 14:45 passes.
			ToastManager.getInstance().makeToast(context, "时间间隔要大于30分钟");
		} else {

			// Non-empty remarks shorter than words_min_size_coupon_note stop the submit; empty
			// rows pass and are sent in the array as they are.
			for (String remark : getRemarks()) {
				if (!StringUtils.isEmpty(remark) && (remark.length() < getResources().getInteger(R.integer.words_min_size_coupon_note))) {
					ToastManager.getInstance().makeToast(context, "备注最少" + getResources().getInteger(R.integer.words_min_size_coupon_note) + "个字");
					return;
				}
			}

			showLoadingDialog();
			// The request code 1 is the case handled in onNetworkResponse; percentItem's text is
			// sent as viewDonate.
			ApiManager.getHttpUtils().createOrUpdateCoupon(coupon.getDmId(), " ", viewCouponNum, viewPersonNum, viewMinConsume, viewCutPrice,
					startTime, endTime, viewDonate, getRemarks(), 1, this);
		}
	}

	/**
	 * Reads each remark row's text in container order, empty rows included, so the result length
	 * equals the row count.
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
	}
}
