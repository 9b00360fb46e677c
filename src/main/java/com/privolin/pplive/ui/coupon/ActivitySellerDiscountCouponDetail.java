/*
 * Shows a seller's own discount coupon and lets them publish or withdraw it. onCreate reads the
 * coupon id, sends the detail request and binds the views. The reply is stored and drawn by
 * ensureContentContainer, which first sets the send button and toolbar menu through
 * updateSendButton. Publish and withdraw replies, request types 3 and 4, update the cached coupon,
 * pass it back to the caller and close the page. Changes made to an unpublished coupon come back
 * through onActivityResult, and unpublished coupons are also returned when the user presses back.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.ui.customeview.VerticalItemView;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

/**
 * 折扣优惠券详情页面
 */
public class ActivitySellerDiscountCouponDetail extends ActivityCouponBase {
    private final int couponType = 4;
    private EditItemView nameItem, numItem, getNumItem, startTimeItem, endTimeItem, useNumItem,personalNumItem;
    private VerticalItemView ruleItem, notesItem;

    Button sendButton;// 发布、撤销按钮

    Coupon coupon;
    Context activityContext;
    private long couponId;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activityContext = this;
        addContentView(R.layout.activity_discount_coupon_detail);
        // With no extra, the id falls back to 0, which is still requested.
        couponId = getIntent().getLongExtra("com.yw01.lovefree.ui.coupon_coupon_id", 0);
        // The detail request starts before the views are looked up; they are written only once the
        // reply is handled in onNetworkResponse.
        initMainHandler();
        nameItem = (EditItemView) findViewById(R.id.editItemCouponName);
        numItem = (EditItemView) findViewById(R.id.editItemCouponNum);
        personalNumItem = (EditItemView) findViewById(R.id.editItemPersonalNum);
        getNumItem = (EditItemView) findViewById(R.id.editItemCouponGetNum);
        useNumItem = (EditItemView) findViewById(R.id.editItemCouponUseNum);
        startTimeItem = (EditItemView) findViewById(R.id.editItemTime);
        endTimeItem = (EditItemView) findViewById(R.id.editItemEndTime);
        ruleItem = (VerticalItemView) findViewById(R.id.verItemCouponRule);
        notesItem = (VerticalItemView) findViewById(R.id.verItemCouponNotes);
        sendButton = (Button) findViewById(R.id.btnSend);

        sendButton.setOnClickListener(this);
        // The pulled and used counts open their respective lists for this coupon id.
        getNumItem.setOnClickListener(this);
        useNumItem.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.editItemCouponGetNum:// 领取券人数
                jump2CouponPullList(couponId);
                break;
            case R.id.editItemCouponUseNum:// 使用券人数
                jump2CouponUsedList(couponId);
                break;
            case R.id.btnSend:// 发布、撤回优惠券
                if (coupon == null) {
                    return;
                }
                // Withdrawal is offered only for a published (status 1) coupon that has not
                // failed. Publishing is offered for status 0, and every other state ignores the
                // click.
                if (!coupon.isFailure() && coupon.getPublishStatus() == 1) {//已发布:撤回
                    DiscountWithdrawListener withdrawDialogListener = new DiscountWithdrawListener(this);
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.tips)
                            .setPositiveButton(R.string.sure, withdrawDialogListener)
                            .setNegativeButton(R.string.cancel, withdrawDialogListener)
                            .setMessage(R.string.ensureWithdrawCoupon).create();
                    // The dialog cannot be dismissed by tapping outside, so it closes only through
                    // its buttons or the back key.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else if (coupon.getPublishStatus() == 0) {//未发布  发布
                    DiscountPublishListener publishDialogListener = new DiscountPublishListener(this);
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.tips)
                            .setPositiveButton(R.string.sure, publishDialogListener)
                            .setNegativeButton(R.string.cancel, publishDialogListener)
                            .setMessage(R.string.ensurePostCoupon).create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
                break;
        }
    }

    /**
     * Shows the loading dialog and asks for the detail as request type 1; the dialog is closed in
     * onNetworkResponse.
     */
    private void initMainHandler() {
        showLoadingDialog();
        ApiManager.getHttpUtils().getCouponDetail(couponId, 1, this);
    }

    /**
     * Redraws the whole page from coupon, so coupon must be non-null. Both callers assign a
     * non-null coupon before calling it.
     */
    private void ensureContentContainer(){
        updateSendButton();
        nameItem.setEidtItemContent1(coupon.getName());
        numItem.setEidtItemContent1(coupon.getCreatNum() + "");
        personalNumItem.setEidtItemContent1(coupon.getAstrictNum() + "");
        startTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getStartTime(), "yyyy.MM.dd HH:mm"));
        endTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getEndTime(), "yyyy.MM.dd HH:mm"));
        String[] notesString = coupon.getNotes();
        // The notes row disappears when the notes are null, empty or start with an empty string,
        // and the rule row then shows its bottom divider.
        if(notesString == null || notesString.length<=0 || StringUtils.isEmpty(notesString[0])){
            ruleItem.setBottomDividerVisibility(true);
            notesItem.setVisibility(View.GONE);
        }else{
            notesItem.setVisibility(View.VISIBLE);
            notesItem.setContent(coupon.getNotes());
        }
        getNumItem.setEidtItemContent1(coupon.getPullNum() + "");
        useNumItem.setEidtItemContent1(coupon.getUseNum() + "");
        ruleItem.setContent(coupon.getRulesString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarMiddleTitle(getString(R.string.coupon_discount_detail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (data != null) {
                        // The coupon returned under couponKeyName for request code 2 replaces the
                        // cached one and the page is redrawn.
                        Coupon mCoupon = (Coupon) data.getSerializableExtra(couponKeyName);
                        if(mCoupon != null){
                            coupon = mCoupon;
                            ensureContentContainer();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (coupon != null) {
            // Only status 0 sets a result on back, so the caller sees the possibly changed
            // unpublished coupon.
            if (coupon.getPublishStatus()==0){
                setResult(RESULT_OK, new Intent().putExtra(couponKeyName, coupon));
            }
        }
        super.onBackPressed();
    }

    /**
     * Maps the state to the action. A failed or withdrawn coupon hides the button. Status 0 shows
     * the button and adds the 修改 menu. Status 1 relabels the button for withdrawal. Any other
     * status leaves the button as it was.
     */
    private void updateSendButton() {
        if (coupon.isFailure() || coupon.getPublishStatus() == 2) {//已撤销
            sendButton.setVisibility(View.GONE);
        } else if (coupon.getPublishStatus() == 0) {//未发布 : 修改、发布
            sendButton.setVisibility(View.VISIBLE);
            setToolBarRightMenu(true,"修改",new DiscountModifyMenuListener2(this));
        } else if(coupon.getPublishStatus() == 1){
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setText(R.string.withdrawCoupons);
        }
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult result) {
        super.onNetworkResponse(requestType, result);
        // The loading dialog closes for every reply, including failures.
        dismissLoadingDialog();
        if (result.getCode() == 0) {
            switch (requestType) {
                case 1:
                    Coupon tempDiscountCoupon = result.getObject(Coupon.class);
                    LogUtils.e(logTag, "tempCoupon = " + tempDiscountCoupon);
                    if (tempDiscountCoupon != null) {
                        coupon = tempDiscountCoupon;
                        ensureContentContainer();
                    }
                    break;
                case 3://发布 成功
                    // The success toast is shown before the null check, so it appears even when no
                    // coupon is cached.
                    ToastManager.getInstance().makeToast(activityContext, getString(R.string.publish_success));
                    if(coupon == null){
                        return;
                    }
                    coupon.setPublishStatus(1);
                    sendButton.setVisibility(View.GONE);
                    setResult(RESULT_OK, new Intent().putExtra(couponKeyName, coupon));
                    finish();
                    break;
                case 4://撤回
                    Coupon tempCoupon = result.getObject(Coupon.class);
                    if (coupon == null && tempCoupon == null) {
                        return;
                    }
                    // The withdrawal time is taken from the reply when non-zero and from
                    // System.currentTimeMillis() otherwise; a reply with undoTime 0 therefore
                    // records the current time.
                    long undoTime = 0;
                    if(tempCoupon != null){
                        undoTime = tempCoupon.getUndoTime();
                    }
                    if (undoTime == 0) {
                        undoTime = System.currentTimeMillis();
                    }
                    if(coupon == null){
                        // With no cached coupon, the reply's coupon becomes the one returned to
                        // the caller.
                        coupon = tempCoupon;
                    }
                    coupon.setUndoTime(undoTime);
                    coupon.setPublishStatus(2);
                    sendButton.setVisibility(View.GONE);
                    setResult(RESULT_OK, new Intent().putExtra(couponKeyName, coupon));
                    finish();
                    break;
            }
        } else {
            // The failure message is looked up by result code in Constants.errorMessages.
            ToastManager.getInstance().makeToast(activityContext, Constants.errorMessages.get(result.getCode()));
        }
        // The send button is enabled again after each reply that reaches this point; the early
        // returns above skip it.
        sendButton.setEnabled(true);
    }
}
