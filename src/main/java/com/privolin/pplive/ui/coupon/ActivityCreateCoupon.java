/*
 * Builds a coupon-creation form: onCreate inflates the layout and wires the input rows, a text
 * watcher on the face-value input, start and end time click listeners, and a remark list that
 * grows by one row per button press. ensureContentContainer checks the fields in a fixed order and
 * stops at the first failure with a toast. If all checks pass, it disables the toolbar menu and
 * sends a create request tagged with task id 1. onNetworkResponse then re-enables the menu and, on
 * code 0 for that task, returns the parsed Coupon to the caller and finishes. The startTime and
 * endTime fields are not assigned by the methods here; the time listeners receive this activity
 * and ensureContentContainer reads whatever values the fields hold.
 */
package com.privolin.pplive.ui.coupon;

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

// 创建优惠券实现
public class ActivityCreateCoupon extends ActivityBase {
	private EditItemView couponNameView; // 优惠券名称
	private EditItemView couponPriceView; // 优惠券面值
	private EditItemView couponNumView; // 总发放数量
	private EditItemView personGetNumView; // 每人领取数量
	private EditItemView minConsumeView; // 消费满多少
	private LinearLayout remarksContainer; // 备注项
	Context context10;
	/**
	 * Index of the next remark row; it starts at 1 because initMainHandler adds the first row.
	 * addRemark steps it back when a row fails validation, so the next press retries the same
	 * index.
	 */
	private int remarkNum = 1;
	// 时间控件
	EditItemView startTimeView; // 开始时间
	/**
	 * Compared directly with System.currentTimeMillis() in ensureContentContainer, so it must be
	 * on that same millisecond scale.
	 */
	long startTime; // 开始时间
	EditItemView endTimeView; // 结束时间
	long endTime; // 结束时间
	EditItemView cutPriceView; // 减金额
	private EditItemView percentView; // 提成比例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.fragment_create_coupon);
		context10 = this;
		initMainHandler();
	}

	/**
	 * 初始化主体内容
	 */
	private void initMainHandler() {
		couponNameView = (EditItemView) findViewById(R.id.editItemCouponName);
		couponPriceView = (EditItemView) findViewById(R.id.editItemCouponPrice);
		couponNumView = (EditItemView) findViewById(R.id.editItemCouponNum);
		personGetNumView = (EditItemView) findViewById(R.id.editItemPersonGetNum);
		minConsumeView = (EditItemView) findViewById(R.id.editItemViewMinConsume);
		cutPriceView = (EditItemView) findViewById(R.id.editItemViewCutPrice);
		couponPriceView.getEidtItemContent().addTextChangedListener(
				new CouponNameTextWatcher(ActivityCreateCoupon.this));
		percentView = (EditItemView) findViewById(R.id.editItemViewPersent);

		startTimeView = (EditItemView) findViewById(R.id.editItemStartTime);
		endTimeView = (EditItemView) findViewById(R.id.editItemEndTime);

		remarksContainer = (LinearLayout) findViewById(R.id.remarks_container);
		findViewById(R.id.btnAddRemark).setOnClickListener(this);
		// Creates the first remark row immediately so the container is never empty when the user
		// starts typing.
		addRemark(remarkNum);

		startTimeView
				.setOnEidtItemContentClickListener(new CouponStartTimeItemListener(
						ActivityCreateCoupon.this));

		endTimeView
				.setOnEidtItemContentClickListener(new CouponEndTimeItemListener(
						ActivityCreateCoupon.this));
	}

	private void addRemark(int index) {
		// An index above remark_max_num only shows a toast, and no row is added.
		if (index <= getResources().getInteger(R.integer.remark_max_num)) {
			int childCount = remarksContainer.getChildCount();
			String content;
			// A new row is allowed only when every existing row has text at least
			// words_min_size_coupon_note characters long. The first row that fails shows a toast,
			// rolls remarkNum back and returns.
			for (int i = 0; i < childCount; i++) {
				EditTextView childAt = (EditTextView) remarksContainer
						.getChildAt(i);
				content = childAt.getEditTextViewContent();
				if (StringUtils.isEmpty(content)) {
					// For an empty row, the toast shows that row's hint. The generated "请先输入第N条备注"
					// message is used only when the hint is empty too.
					content = childAt.getEditTextViewContentHint();
					ToastManager.getInstance().makeToast(
							context10,
							StringUtils.isEmpty(content) ? "请先输入第" + (i + 1)
									+ "条备注" : content);
					remarkNum--;
					return;
				}
				if (!StringUtils.isEmpty(content)
						&& content.length() < getResources().getInteger(
								R.integer.words_min_size_coupon_note)) {
					ToastManager.getInstance().makeToast(
							context10,
							"备注最少"
									+ getResources()
											.getInteger(
													R.integer.words_min_size_coupon_note)
									+ "个字");
					remarkNum--;
					return;
				}
			}

			// Inflated with no parent and then appended. If words_max_size_coupon_note were 50,
			// row 2's hint would end in "2(50以内)".
			EditTextView editTextView = (EditTextView) LayoutInflater
					.from(context10).inflate(R.layout.remark_item_layout, null);
			editTextView
					.setEditTextViewTextSize(getResources().getInteger(
							R.integer.words_max_size_coupon_note));
			editTextView.setEditTextViewContentHint(getString(R.string.please_input_remark)
					+ index
					+ "("
					+ getResources().getInteger(
							R.integer.words_max_size_coupon_note) + "以内)");
			remarksContainer.addView(editTextView);
		} else {
			ToastManager.getInstance().makeToast(
					context10,
					"最多创建"
							+ getResources()
									.getInteger(R.integer.remark_max_num)
							+ "条备注");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setToolbarMiddleTitle(getString(R.string.createCoupon));
		// Set in onResume, so the "完成" menu and its listener are installed again every time the
		// screen returns to the foreground.
		setToolBarRightMenu(true, "完成", new CouponRightMenuListener(
				ActivityCreateCoupon.this));
		rightMenuView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnAddRemark:
			// Pre-increment, so addRemark receives the index of the row about to be created.
			addRemark(++remarkNum);
			break;
		}
	}

	/**
	 * 校验合法性并提交
	 */
	final void ensureContentContainer() {
		// All inputs are read as text up front. Each branch below runs only after every earlier
		// branch passed, so each parse call sees a string already checked as non-empty.
		String couponName = couponNameView.getEidtItemContent1();
		String couponNum = couponNumView.getEidtItemContent1();
		String personGetNum = personGetNumView.getEidtItemContent1();
		String startTimeString = startTimeView.getEidtItemContent1();
		String endTimeString = endTimeView.getEidtItemContent1();
		String moneyOfMinConsume = minConsumeView.getEidtItemContent1();
		String moneyOfCut = cutPriceView.getEidtItemContent1();
		String percent = percentView.getEidtItemContent1();
		String[] remarkContents = getRemarkContents();

		long currentTime = System.currentTimeMillis();
		if (StringUtils.isEmpty(moneyOfMinConsume)) {
			ToastManager.getInstance().makeToast(context10, "请输入消费满选项的金额");
		} else if (Double.parseDouble(moneyOfMinConsume) < 1) {
			ToastManager.getInstance().makeToast(context10, "消费满的金额要不能小于1");
		} else if (Double.parseDouble(moneyOfMinConsume) > getResources()
				.getInteger(R.integer.words_max_size_coupon_consume_num)) {
			ToastManager.getInstance().makeToast(context10, "消费满的金额要不能大于"
					+ getResources().getInteger(R.integer.words_max_size_coupon_consume_num));
		} else if (StringUtils.isEmpty(moneyOfCut)) {
			ToastManager.getInstance().makeToast(context10, "请输入减的选项金额");
		} else if (Double.parseDouble(moneyOfCut) < 1) {
			ToastManager.getInstance().makeToast(context10, "减的金额不能小于1");
		} else if (Double.parseDouble(moneyOfCut) > Double.parseDouble(moneyOfMinConsume)) {
			ToastManager.getInstance().makeToast(context10, "减的金额不能大于消费满金额");
		} else if (StringUtils.isEmpty(couponNum)) {
			ToastManager.getInstance().makeToast(context10,
					getString(R.string.toast_coupon_num_can_not_empty));
		} else if (Integer.parseInt(couponNum) < getResources().getInteger(
				R.integer.words_min_size_coupon_num)) {
			ToastManager.getInstance().makeToast(
					context10,
					getString(R.string.toast_coupon_min_num)
							+ getResources().getInteger(R.integer.words_min_size_coupon_num)
							+ "张");
		} else if (Integer.parseInt(couponNum) > getResources().getInteger(
				R.integer.words_max_size_coupon_num)) {
			ToastManager.getInstance().makeToast(
					context10,
					getString(R.string.toast_coupon_max_num)
							+ getResources().getInteger(R.integer.words_max_size_coupon_num)
							+ "张");
		} else if (StringUtils.isEmpty(personGetNum)) {
			ToastManager.getInstance().makeToast(context10,
					getString(R.string.toast_coupon_please_input_personal_num));

		} else if (Integer.parseInt(personGetNum) == 0) {
			ToastManager.getInstance();
			ToastManager.getInstance().makeToast(context10,
					getString(R.string.toast_coupon_personal_num_can_not_empty));
		} else if (Integer.parseInt(personGetNum) > Integer.parseInt(couponNum)) {
			ToastManager
					.getInstance()
					.makeToast(context10,
							getString(R.string.toast_coupon_personal_num_can_not_bigger_than_all_number));
		} else if (StringUtils.isEmpty(startTimeString)) {
			ToastManager.getInstance().makeToast(context10,
					getString(R.string.toast_please_input_start_time));
		} else if (currentTime >= startTime) {
			ToastManager.getInstance().makeToast(context10,
					getString(R.string.toast_start_time_can_not_less_than_current_time));
		} else if (StringUtils.isEmpty(endTimeString)) {
			ToastManager.getInstance().makeToast(context10,
					getString(R.string.toast_please_input_end_time));

		} else if (startTime >= endTime) {
			ToastManager.getInstance().makeToast(context10,
					getString(R.string.toast_end_time_can_not_less_than_start_time));
		} else if (endTime - startTime < 30 * 60 * 1000) {
			ToastManager.getInstance().makeToast(context10, "时间间隔要大于30分钟");
		} else {
			// Remarks are checked again here because they may have been edited after rows were
			// added. Unlike in addRemark, an empty remark is accepted at submit time.
			for (String s : remarkContents) {
				if (!StringUtils.isEmpty(s)
						&& s.length() < getResources().getInteger(
								R.integer.words_min_size_coupon_note)) {
					ToastManager.getInstance().makeToast(
							context10,
							"备注最少"
									+ getResources()
											.getInteger(
													R.integer.words_min_size_coupon_note)
									+ "个字");
					return;
				}
			}
			// The menu stays disabled until onNetworkResponse re-enables it, which stops repeated
			// submits while the request is in flight.
			showLoadingDialog();
			rightMenuView.setEnabled(false);
			// The trailing 1 is the task id that onNetworkResponse handles. The remarks are
			// collected again by a second getRemarkContents call and include empty entries.
			ApiManager.getHttpUtils().createOrUpdateCoupon(0L, " ", couponNum,
					personGetNum, moneyOfMinConsume, moneyOfCut, startTime,
					endTime, percent, getRemarkContents(), 1,
					ActivityCreateCoupon.this);
		}
	}

	private String[] getRemarkContents() {
		// One entry per row, in container order, so entry i is remark row i + 1.
		String[] allRemarks = new String[remarksContainer.getChildCount()];
		for (int i = 0; i < remarksContainer.getChildCount(); i++) {
			allRemarks[i] = ((EditTextView) remarksContainer.getChildAt(i))
					.getEditTextViewContent();
		}
		return allRemarks;
	}

	// 网络监听
	@Override
	public void onNetworkResponse(int taskId, NetworkResult result) {
		super.onNetworkResponse(taskId, result);
		int errcode = result.getCode();
		// The loading dialog is dismissed for every response, before the code is examined.
		dismissLoadingDialog();
		if (errcode == 0) {
			switch (taskId) {
			case 1:
				if (errcode == 0) {
					// The Coupon parsed from the response is returned under couponKeyName to
					// whichever screen started this one for a result.
					setResult(RESULT_OK, new Intent().putExtra(couponKeyName, (Serializable)result.getObject(Coupon.class)));
					finish();
				} else {
					ToastManager.getInstance().makeText(
							context10,
							Constants.errorMessages.get(errcode),
							Toast.LENGTH_LONG);
				}
				break;
			default:
				break;
			}
		} else {
			// A non-zero code is turned into a message by looking it up in
			// Constants.errorMessages.
			ToastManager.getInstance().makeToast(context10,
					Constants.errorMessages.get(errcode));
		}
		// Runs after every response, including the success path that has already called finish().
		rightMenuView.setEnabled(true);
	}

}
