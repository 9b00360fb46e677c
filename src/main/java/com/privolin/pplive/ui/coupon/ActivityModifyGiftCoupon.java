/*
 * Lets the user edit a gift coupon that arrives in the launching intent. It fills a form from that
 * coupon, lets the user add numbered remark fields, and validates the form in a fixed order. It
 * then sends the values to the server and hands the returned coupon back to the caller. onCreate
 * binds the views in ensureContentContainer before initMainHandler writes into them. remarkCount
 * is shared by initMainHandler, onClick and addRemark. submit issues createGiftCoupon with request
 * id 1, which onNetworkResponse matches to return RESULT_OK and finish.
 */
package com.privolin.pplive.ui.coupon;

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

/**
 * Edit screen for one gift coupon; its request results come back through onNetworkResponse.
 */
public class ActivityModifyGiftCoupon extends ActivityBase {
    /**
     * Coupon read from the intent extra under couponKeyName. When it is null, initMainHandler
     * leaves the form empty; otherwise its getDmId() identifies the coupon in the update request.
     */
    private Coupon coupon;
    private LinearLayout remarksContainer;
    private View addRemarkButton;
    private EditItemView nameItem;
    private EditItemView minConsumeItem;
    private EditItemView cutPriceItem;
    private EditItemView percentItem;
    private EditItemView countItem;
    private EditItemView personCountItem;
    private EditTextView descriptionView;
    EditItemView startTimeItem;
    EditItemView  endTimeItem;
    /**
     * Start and end as epoch milliseconds, since submit compares them with
     * System.currentTimeMillis(). Copied from the coupon in initMainHandler and sent as-is by
     * submit.
     */
    long startTime;
    long endTime;

    /**
     * Number of the newest remark field. Callers pre-increment it before addRemark, and addRemark
     * rolls it back when it refuses to add a field.
     */
    private int remarkCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns null when the extra is absent, and the cast passes that
        // null through.
        coupon = (Coupon) getIntent().getSerializableExtra(couponKeyName);
        addContentView(R.layout.activity_create_gift_coupon);
        // Must follow addContentView so findViewById can find the views, and must precede
        // initMainHandler, which writes into them.
        ensureContentContainer();
        initMainHandler();
    }

    /**
     * Prefills every form field from coupon and creates remark fields from its notes; a null
     * coupon leaves the form untouched.
     */
    private void initMainHandler() {
        if(coupon != null) {
            startTime = coupon.getStartTime();
            endTime = coupon.getEndTime();
            nameItem.setEidtItemContent1(coupon.getName());
            CouponRules rule = coupon.getCouponRules();
            // Concatenating with "" turns the numeric values into text for the field.
            minConsumeItem.setEidtItemContent1(rule.getMonetary() + "");
            cutPriceItem.setEidtItemContent1(coupon.getMeasure());
            percentItem.setEidtItemContent1(rule.getFavorableDonate());
            countItem.setEidtItemContent1(coupon.getCreatNum() + "");
            personCountItem.setEidtItemContent1(coupon.getAstrictNum() + "");
            // Both times are shown as "yyyy.MM.dd HH:mm" text, while the raw millis stay in
            // startTime and endTime for validation.
            startTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getStartTime(), "yyyy.MM.dd HH:mm"));
            endTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getEndTime(), "yyyy.MM.dd HH:mm"));
            String notes[] = coupon.getNotes();
            if (null != notes) {
                // Empty notes are skipped, so the numbering stays dense: notes {"a", "", "b"} give
                // fields 1 and 2.
                for (String note : notes) {
                    if (!StringUtils.isEmpty(note)) {
                        addRemark(++remarkCount, note);
                    }
                }
            } else if (null == notes || notes.length == 0 || StringUtils.isEmpty(notes[0])) {
                addRemark(++remarkCount, null);
            }
        }
    }

    private void ensureContentContainer() {
        nameItem = (EditItemView) findViewById(R.id.editItemCouponName);
        minConsumeItem = (EditItemView) findViewById(R.id.editItemViewMinConsume);
        percentItem = (EditItemView) findViewById(R.id.editItemViewPersent);
        cutPriceItem = (EditItemView) findViewById(R.id.editItemViewCutPrice);
        countItem = (EditItemView) findViewById(R.id.editItemCouponNum);
        personCountItem = (EditItemView) findViewById(R.id.editItemPersonGetNum);
        descriptionView = (EditTextView) findViewById(R.id.editTextViewCouponDesc);
        startTimeItem  = (EditItemView) findViewById(R.id.editItemStartTime);
        endTimeItem = ( EditItemView) findViewById(R.id.editItemEndTime);
        remarksContainer = (LinearLayout) findViewById(R.id.remarks_container);
        addRemarkButton = findViewById(R.id.btnAddRemark);
        addRemarkButton.setOnClickListener(this);
        startTimeItem.setOnEidtItemContentClickListener(new GiftStartTimeClickListener(this));
        endTimeItem.setOnEidtItemContentClickListener(new GiftEndTimeClickListener(this));
    }

    /**
     * Adds remark field number no, optionally prefilled with text, unless an existing remark field
     * is still empty.
     */
    private void addRemark(int no,String text) {
        int numChild = remarksContainer.getChildCount();
        if (numChild > 0) {
            // Scans fields in view order and stops at the first empty one, whose hint becomes the
            // toast text.
            for (int i = 0; i < numChild; i++) {
                EditTextView item = (EditTextView) remarksContainer.getChildAt(i);
                String content = item.getEditTextViewContent();
                if (StringUtils.isEmpty(content)) {
                    // Undoes the caller's pre-increment. With fields 1 and 2 present and field 2
                    // empty, a click raises remarkCount to 3, and this resets it to 2.
                    int currentNo = no - 1;
                    remarkCount = currentNo;
                    ToastManager.getInstance().makeToast(context, item.getEditTextViewContentHint());
                    return;
                }
            }
        }
        final EditTextView view;

        LayoutInflater inflater = LayoutInflater.from(context);
        view = (EditTextView) inflater.inflate(R.layout.remark_item_layout, null);

        // Hint is the remark prompt plus the field number plus the note length limit in brackets,
        // e.g. prompt + "3" + "(" + limit + "以内)".
        String hint = getString(R.string.please_input_remark) + no
                + "(" + (getResources().getInteger(R.integer.words_max_size_coupon_note)) + "以内)";
        view.setEditTextViewContentHint(hint);
        if (!StringUtils.isEmpty(text)) {
            view.setEditTextViewContent(text);
        }
        remarksContainer.addView(view);
        // The add button is hidden once the field numbered exactly remark_max_num is added;
        // nothing shown here makes it visible again.
        if (no == getResources().getInteger(R.integer.remark_max_num)) {
            addRemarkButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Title and the right menu are set again on every resume; the menu listener receives this
        // activity.
        setToolbarMiddleTitle(getString(R.string.modifyGiftCoupon));
        setToolBarRightMenu(true, "完成", new GiftModifyMenuListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnAddRemark:
                // Pre-increments so the new field gets the next number; addRemark rolls the count
                // back if it refuses.
                addRemark(++remarkCount, null);
                break;
        }
    }

    /**
     * Reads all fields and checks them in order, showing a toast for the first failing rule only.
     * Remark lengths are checked only after every other rule passes, and only then is the request
     * sent.
     */
    final void submit() {
        String name = nameItem.getEidtItemContent1();
        String counStr = countItem.getEidtItemContent1();
        String personCountStr = personCountItem.getEidtItemContent1();
        String startTimeStr = startTimeItem.getEidtItemContent1();
        String endTimeStr = endTimeItem.getEidtItemContent1();
        String minCons = minConsumeItem.getEidtItemContent1();
        String cutPrice = cutPriceItem.getEidtItemContent1();
        String persent = percentItem.getEidtItemContent1();
        String[] tips = collectRemarks();
        // Captured once, so the start-time check compares against the moment submit began.
        long now = System.currentTimeMillis();
        if (StringUtils.isEmpty(minCons)) {
            ToastManager.getInstance().makeToast(context, "请输入消费满");
        } else if (Double.parseDouble(minCons) < 1) {
            ToastManager.getInstance().makeToast(context, "消费满要不能小于1");
        } else if (Double.parseDouble(minCons) > getResources().getInteger(R.integer.words_max_size_coupon_consume_num)) {
            ToastManager.getInstance().makeToast(context, "消费满要不能大于" + (getResources().getInteger(R.integer.words_max_size_coupon_consume_num)));
        } else if (StringUtils.isEmpty(persent)) {
            ToastManager.getInstance().makeToast(context, "请输入赠送礼品");
        } else if (StringUtils.isEmpty(cutPrice)) {
            ToastManager.getInstance().makeToast(context, "请输入礼品价值");
        } else if (StringUtils.isEmpty(counStr)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_num_can_not_empty));
        } else if (Integer.parseInt(counStr) < getResources().getInteger(R.integer.words_min_size_coupon_num)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_min_num)
                    + getResources().getInteger(R.integer.words_min_size_coupon_num) + "张");
        } else if (Integer.parseInt(counStr) > getResources().getInteger(R.integer.words_max_size_coupon_num)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_max_num)
                    + getResources().getInteger(R.integer.words_max_size_coupon_num) + "张");
        } else if (StringUtils.isEmpty(personCountStr)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_please_input_personal_num));
        } else if (Integer.parseInt(personCountStr) == 0) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_personal_num_can_not_empty));
        } else if (Integer.parseInt(personCountStr) > Integer.parseInt(counStr)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_coupon_personal_num_can_not_bigger_than_all_number));
        } else if (StringUtils.isEmpty(startTimeStr)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_please_input_start_time));
        } else if (now >= startTime) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_start_time_can_not_less_than_current_time));
        } else if (StringUtils.isEmpty(endTimeStr)) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_please_input_end_time));
        } else if (endTime <= startTime) {
            ToastManager.getInstance().makeToast(context, getString(R.string.toast_end_time_can_not_less_than_start_time));
        } else if (endTime - startTime < 60 * 30 * 1000) {
            ToastManager.getInstance().makeToast(context, "时间间隔要大于30分钟");
        } else {
            // Empty remarks are allowed, but a non-empty remark shorter than
            // words_min_size_coupon_note stops submit before the loading dialog appears.
            for (String tip : tips) {
                if (!StringUtils.isEmpty(tip) && (tip.length() < getResources().getInteger(R.integer.words_min_size_coupon_note))) {
                    ToastManager.getInstance().makeToast(context, "备注最少" + getResources().getInteger(R.integer.words_min_size_coupon_note) + "个字");
                    return;
                }
            }
            // Dismissed in onNetworkResponse when the reply arrives.
            showLoadingDialog();
            // Request id 1 is the value onNetworkResponse switches on. Remarks are collected again
            // here, empty entries included.
            ApiManager.getHttpUtils().createGiftCoupon(coupon.getDmId(),
                    " ",
                    minCons,
                    persent,
                    cutPrice,
                    counStr,
                    personCountStr,
                    startTime,
                    endTime,
                    collectRemarks(),
                    1,
                    this);
        }
    }

    /**
     * Returns one string per remark field in view order, empty ones included. Every child is cast
     * to EditTextView, as addRemark only adds those.
     */
    private String[] collectRemarks() {
        String[] remarks;
        remarks = new String[remarksContainer.getChildCount()];
        for (int i = 0; i < remarksContainer.getChildCount(); i++) {
             remarks[i] = ((EditTextView) remarksContainer.getChildAt(i)).getEditTextViewContent();
        }
        return remarks;
    }

    /**
     * Dismisses the loading dialog for any reply. For request 1 with code 0, it hands the server's
     * Coupon back through setResult and closes the screen. Any nonzero code shows the message
     * mapped in Constants.errorMessages.
     */
    @Override
    public void onNetworkResponse(int which, NetworkResult result) {
        super.onNetworkResponse(which, result);
        final int code = result.getCode();
        dismissLoadingDialog();
        if (code == 0) {
            switch (which) {
                case 1:
                    if (code == 0) {
                        // The parsed Coupon is cast to Serializable so putExtra can carry it under
                        // the same key the coupon arrived with.
                        setResult(RESULT_OK, new Intent().putExtra(couponKeyName, (Serializable) result.getObject(Coupon.class)));
                        finish();
                    } else {
                        String message = Constants.errorMessages.get(code);
                        ToastManager.getInstance().makeText(context, message, Toast.LENGTH_LONG);
                    }
                    break;
            }
        } else {
            ToastManager.getInstance().makeToast(context, Constants.errorMessages.get(code));
        }
    }

}
