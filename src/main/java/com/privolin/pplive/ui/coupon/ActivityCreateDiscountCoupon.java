/*
 * Gathers a discount coupon's settings from a form of EditItemView rows and a growing list of
 * remark rows, validates them and sends them to the server through ApiManager. onCreate builds the
 * views and the first remark row. Each btnAddRemark click adds a row through addRemark, which
 * keeps remarkCount equal to the number of rows shown. ensureContentContainer runs its checks in a
 * fixed order and stops at the first failure with a toast; if all pass, it shows a loading dialog,
 * disables the toolbar's right menu and sends the request. onNetworkResponse closes the dialog,
 * returns the created Coupon through setResult on success and re-enables the menu.
 */
package com.privolin.pplive.ui.coupon;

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

public class ActivityCreateDiscountCoupon extends ActivityBase {

    private EditItemView couponNameView;
    private EditItemView couponNumView;
    private EditItemView personGetNumView;
    private EditItemView minConsumeView;
    private EditItemView cutPriceView;
    /**
     * Package-private, like startTime and endTime below; both time views get click listeners built
     * with this activity in initMainHandler.
     */
    EditItemView startTimeView;
    EditItemView endTimeView;

    private LinearLayout remarksContainer;

    /**
     * Number of the remark row being requested. It starts at 1 for the row added in
     * initMainHandler, is pre-incremented by onClick, and is decremented by addRemark when its
     * fill check rejects the request.
     */
    private int remarkCount = 1;
    /**
     * Millisecond timestamps compared in ensureContentContainer. This class never assigns them, so
     * each stays 0 unless it is set from elsewhere in the package, and a startTime of 0 fails the
     * start-after-now check.
     */
    long startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_create_discount_coupon);
        initMainHandler();
    }

    private void initMainHandler() {
        couponNameView = (EditItemView) findViewById(R.id.editItemCouponName);
        couponNumView = (EditItemView) findViewById(R.id.editItemCouponNum);
        personGetNumView = (EditItemView) findViewById(R.id.editItemPersonGetNum);
        minConsumeView = (EditItemView) findViewById(R.id.editItemViewMinConsume);
        cutPriceView = (EditItemView) findViewById(R.id.editItemViewCutPrice);
        startTimeView = (EditItemView) findViewById(R.id.editItemStartTime);
        endTimeView = (EditItemView) findViewById(R.id.editItemEndTime);

        remarksContainer = (LinearLayout) findViewById(R.id.remarks_container);

        findViewById(R.id.btnAddRemark).setOnClickListener(this);
        // The container is empty at this point, so the fill check loop is skipped and the first
        // row, numbered 1, is always added.
        addRemark(remarkCount);

        startTimeView.setOnEidtItemContentClickListener(new DiscountStartTimeItemListener(this));

        endTimeView.setOnEidtItemContentClickListener(new DiscountEndTimeItemListener(this));

    }


    /**
     * Appends one remark row numbered num, unless num exceeds remark_max_num. Every existing row
     * must first be non-empty and at least words_min_size_coupon_note characters long. The first
     * row that fails gets a toast (its hint, or a generic prompt if it has none), and remarkCount
     * is decremented to undo onClick's increment. Example: with one empty row, a click sets
     * remarkCount to 2, row 1 fails, and remarkCount returns to 1.
     */
    private void addRemark(int num) {
        if (num <= getResources().getInteger(R.integer.remark_max_num)) {

            //添加之前，检查已有备注是否都已填写且字数足够
            for (int i = 0, ecount = remarksContainer.getChildCount(); i < ecount; i++) {

                EditTextView vNote = (EditTextView) remarksContainer.getChildAt(i);
                String et = vNote.getEditTextViewContent();

                if (StringUtils.isEmpty(et)) {

                    String hintinfo = vNote.getEditTextViewContentHint();
                    ToastManager.getInstance().makeToast(context,
                            StringUtils.isEmpty(hintinfo) ? "请先输入第" + (i + 1) + "条备注" : hintinfo);
                    remarkCount--;
                    return;
                } else if (!StringUtils.isEmpty(et) && (et.length() < getResources().getInteger(R.integer.words_min_size_coupon_note))) {
                    ToastManager.getInstance().makeToast(context, "备注" + "最少" + getResources().getInteger(R.integer.words_min_size_coupon_note) + "个字");
                    remarkCount--;
                    return;
                }
            }


            EditTextView v = (EditTextView) LayoutInflater.from(context).inflate(R.layout.remark_item_layout, null);


            v.setEditTextViewTextSize(getResources().getInteger(R.integer.words_max_size_coupon_note));

            // The hint is the please_input_remark text, then the row number, then the max size in
            // parentheses; row 2 with a max of 50 reads "...2(50以内)".
            v.setEditTextViewContentHint(getString(R.string.please_input_remark) + num + "(" + getResources().getInteger(R.integer.words_max_size_coupon_note) + "以内)");
            remarksContainer.addView(v);


        } else {

            ToastManager.getInstance().makeToast(context, "最多创建" + getResources().getInteger(R.integer.remark_max_num) + "条备注");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        setToolbarMiddleTitle(getString(R.string.createDiscountCoupon));
        // Done in onResume, so the title and the 完成 menu are applied again each time the activity
        // returns to the foreground.
        setToolBarRightMenu(true, "完成", new DiscountRightMenuListener(this));
        rightMenuView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }


    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {

            case R.id.btnAddRemark:

                // Pre-increment, so addRemark receives the new row's number; addRemark rolls
                // remarkCount back itself if it rejects the row.
                addRemark(++remarkCount);

                break;
            default:

                break;
        }

    }

    /**
     * Validates the form and submits it. The checks run in this order: consume threshold,
     * discount, total count, per-person count, start time, end time, 30-minute span, remark
     * length. The first failure shows a toast and returns without sending a request. Numeric text
     * is parsed again at each check rather than once.
     */
    final void ensureContentContainer() {

        String couponName = couponNameView.getEidtItemContent1();
        String couponNum = couponNumView.getEidtItemContent1();
        String personNum = personGetNumView.getEidtItemContent1();

        String start = startTimeView.getEidtItemContent1();
        String end = endTimeView.getEidtItemContent1();

        String minMoney = minConsumeView.getEidtItemContent1();
        String leastMoney = cutPriceView.getEidtItemContent1();
        String[] remarks = collectRemarks();

        // 时间校验
        long current = System.currentTimeMillis();

        if (StringUtils.isEmpty(minMoney)) {
            ToastManager.getInstance().makeToast(context, "请输入消费满选项的金额");
            return;
        }

        // The consume threshold must lie between 1 and words_max_size_coupon_consume_num
        // inclusive; fractional values such as 1.5 pass.
        if (Double.parseDouble(minMoney) < 1) {
            ToastManager.getInstance().makeToast(context, "消费满的金额要不能小于1");
            return;

        }

        if (Double.parseDouble(minMoney) > getResources().getInteger(R.integer.words_max_size_coupon_consume_num)) {
            ToastManager.getInstance().makeToast(context, "消费满的金额要不能大于" + getResources().getInteger(R.integer.words_max_size_coupon_consume_num));
            return;
        }

        if (StringUtils.isEmpty(leastMoney)) {
            ToastManager.getInstance().makeToast(context, "请输入折扣");
            return;
        }

        // Both ends of the discount range are exclusive: 8.5 passes, while 0 and 10 are rejected.
        if (Double.parseDouble(leastMoney) <= 0 || Double.parseDouble(leastMoney) >= 10) {
            ToastManager.getInstance().makeToast(context, "折扣应大于0小于10");
            return;
        }

        if (StringUtils.isEmpty(couponNum)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_num_can_not_empty));
            return;
        }
        // couponNum is checked before personNum, so the per-person limit below is compared against
        // a total that has already been validated.
        if (Integer.parseInt(couponNum) < getResources().getInteger(R.integer.words_min_size_coupon_num)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_min_num) + getResources().getInteger(R.integer.words_min_size_coupon_num) + "张");
            return;
        }
        if (Integer.parseInt(couponNum) > getResources().getInteger(R.integer.words_max_size_coupon_num)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_max_num) + getResources().getInteger(R.integer.words_max_size_coupon_num) + "张");
            return;
        }

        if (StringUtils.isEmpty(personNum)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_please_input_personal_num));
            return;
        }

        if (Integer.parseInt(personNum) == 0) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_personal_num_can_not_empty));
            return;

        }
        // The per-person count may equal the total: 5 of 5 passes, while 6 of 5 is rejected.
        if (Integer.parseInt(personNum) > Integer.parseInt(couponNum)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_personal_num_can_not_bigger_than_all_number));
            return;

        }


        if (StringUtils.isEmpty(start)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_please_input_start_time));
            return;
        }

        // Compares the startTime field, not the text in start; the text only shows that a value
        // was picked. The start must be strictly in the future.
        if (current >= startTime) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_start_time_can_not_less_than_current_time));
            return;
        }


        if (StringUtils.isEmpty(end)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_please_input_end_time));
            return;
        }


        if (startTime >= endTime) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_end_time_can_not_less_than_start_time));
            return;
        }

        // 1000 * 60 * 30 is 1,800,000 ms. A 10:00 start with a 10:20 end spans 1,200,000 ms and is
        // rejected; a span of exactly 30 minutes passes.
        if ((endTime - startTime) < 1000 * 60 * 30) {
            ToastManager.getInstance().makeToast(context, "时间间隔要大于30分钟");
            return;
        }


        // Blank remark rows are allowed here, unlike in addRemark. Only non-empty remarks shorter
        // than words_min_size_coupon_note are rejected.
        for (String r : collectRemarks()) {

            if (!StringUtils.isEmpty(r) && (r.length() < getResources().getInteger(R.integer.words_min_size_coupon_note))) {

                ToastManager.getInstance().makeToast(context, "备注" + "最少" + getResources().getInteger(R.integer.words_min_size_coupon_note) + "个字");

                return;
            }
        }


        showLoadingDialog();
        // Disabled before the request is sent; onNetworkResponse re-enables it whatever the
        // result.
        rightMenuView.setEnabled(false);

        // Remarks are collected again here, so the array sent has entries for blank rows too. The
        // 1 matches the what value that onNetworkResponse handles.
        ApiManager.getHttpUtils().createOrUpdateDiscountCoupon(0, " ", minMoney, leastMoney, couponNum, personNum, startTime, endTime, collectRemarks(), 1, this);

    }

    /**
     * Builds one entry per child of remarksContainer, in display order. Each child is cast to
     * EditTextView.
     */
    private String[] collectRemarks() {
        String[] remarks = new String[remarksContainer.getChildCount()];
        for (int i = 0; i < remarksContainer.getChildCount(); i++) {
            EditTextView ev = (EditTextView) remarksContainer.getChildAt(i);
            remarks[i] = ev.getEditTextViewContent();
        }
        return remarks;
    }

    @Override
    public void onNetworkResponse(int what, NetworkResult result) {
        super.onNetworkResponse(what, result);
        int code = result.getCode();
        dismissLoadingDialog();
        // A non-zero code is shown as a toast through Constants.errorMessages. Only a success with
        // what equal to 1 builds the result Intent.
        if (code == 0) {
            switch (what) {
                case 1:
                    if (code == 0) {
                        // The created Coupon is put under couponKeyName and returned with
                        // RESULT_OK, then the activity finishes.
                        Intent intent = new Intent().putExtra(couponKeyName, (Serializable) result.getObject(Coupon.class));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else
                        ToastManager.getInstance().makeText(context, Constants.errorMessages.get(code), Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        } else {
            ToastManager.getInstance().makeToast(context, Constants.errorMessages.get(code));
        }

        // Runs on every response, undoing the setEnabled(false) in ensureContentContainer.
        rightMenuView.setEnabled(true);
    }
}
