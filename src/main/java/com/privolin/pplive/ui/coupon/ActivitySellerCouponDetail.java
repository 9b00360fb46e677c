/*
 * Shows a seller's own non-discount coupon and lets them publish or withdraw it. onCreate reads
 * the coupon id, starts the detail request and binds the views. showCoupon draws the reply after
 * ensureContentContainer has set the send button and toolbar menu for the publish status. Publish
 * and withdraw replies, request types 3 and 4, update the cached coupon's status, pass it back to
 * the caller and close the page. Updated coupons come back through onActivityResult, and
 * unpublished ones are also returned when the user presses back.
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
 * 非折扣优惠券详情页面
 */
public class ActivitySellerCouponDetail extends ActivityCouponBase {
    private EditItemView nameItem, numItem, getNumItem, startTimeItem, endTimeItem, useNumItem,personalNumItem;

    private VerticalItemView ruleItem, notesItem;

    Button sendButton;// 发布、撤销按钮

    /**
     * Null until the detail reply arrives; the click handler, ensureContentContainer and back
     * press each check for null first.
     */
    Coupon coupon;
    Context activityContext;
    private long couponId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activityContext = this;
        addContentView(R.layout.activity_shop_coupon_detail);
        // A missing extra yields id 0, which is still sent to the server.
        couponId = getIntent().getLongExtra("com.yw01.lovefree.ui.coupon_coupon_id", 0);
        // The detail request starts before the views below are looked up; the views are written
        // only when the reply is handled in onNetworkResponse.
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
        // Tapping the pulled or used counts opens the matching list for this coupon id.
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
                // A coupon that has not failed and has status 1 offers withdrawal, and status 0
                // offers publishing. Any other state, such as withdrawn (2), does nothing here.
                if (!coupon.isFailure() && coupon.getPublishStatus() == 1) {//已发布:撤回
                    SellerCouponWithdrawDialogListener withdrawDialogListener = new SellerCouponWithdrawDialogListener(
                            this);
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.tips)
                            .setPositiveButton(R.string.sure, withdrawDialogListener)
                            .setNegativeButton(R.string.cancel, withdrawDialogListener)
                            .setMessage(R.string.ensureWithdrawCoupon).create();
                    // Outside taps cannot dismiss the dialog; only its buttons or the back key
                    // close it.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else if (coupon.getPublishStatus() == 0) {  //未发布  发布
                    SellerCouponPublishDialogListener publishDialogListener = new SellerCouponPublishDialogListener(this);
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
     * Shows the loading dialog and requests the coupon detail as request type 1; onNetworkResponse
     * dismisses the dialog.
     */
    private void initMainHandler() {
        showLoadingDialog();
        ApiManager.getHttpUtils().getCouponDetail(couponId, 1, this);
    }

    /**
     * Fills every field from the given coupon. Counts are shown as plain numbers, and times are
     * formatted as year.month.day hour:minute.
     */
    private void showCoupon(Coupon coupon) {
        ensureContentContainer();
        nameItem.setEidtItemContent1(coupon.getName());
        numItem.setEidtItemContent1(coupon.getCreatNum() + "");
        personalNumItem.setEidtItemContent1(coupon.getAstrictNum() + "");
        startTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getStartTime(), "yyyy.MM.dd HH:mm"));
        endTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getEndTime(), "yyyy.MM.dd HH:mm"));
        String[] notesString = coupon.getNotes();
        // The notes row is hidden when there are no notes or the first note is empty, and the rule
        // row then shows its bottom divider.
        if (notesString == null || notesString.length <= 0 || StringUtils.isEmpty(notesString[0])) {
            ruleItem.setBottomDividerVisibility(true);
            notesItem.setVisibility(View.GONE);
        } else {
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
        setToolbarMiddleTitle(getString(R.string.coupon_detail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 2 returns an updated coupon under couponKeyName, which replaces the
                // cached coupon and is redrawn; a result without it is ignored.
                case 2:
                    if (data != null) {
                        Coupon resultCoupon = (Coupon) data.getSerializableExtra(couponKeyName);
                        if(resultCoupon != null){
                            coupon = resultCoupon;
                            showCoupon(coupon);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An unpublished coupon is returned to the caller on back, so any changes to it reach the
        // caller. Other statuses leave the result untouched on this path.
        if (coupon != null) {
            if (coupon.getPublishStatus()==0){
                setResult(RESULT_OK, new Intent().putExtra(couponKeyName, coupon));
            }
        }
        super.onBackPressed();
    }

    /**
     * Picks the action for the current state. An expired or withdrawn coupon hides the button. An
     * unpublished coupon keeps the button and adds the 修改 menu. Anything else is treated as
     * published, and the button is relabelled for withdrawal. Nothing happens while coupon is
     * null.
     */
    private void ensureContentContainer() {
        if (coupon != null) {
            if (coupon.isFailure() || coupon.getPublishStatus() == 2) {//已撤销
                sendButton.setVisibility(View.GONE);
            } else if (coupon.getPublishStatus() == 0) {//未发布 : 修改、发布
                sendButton.setVisibility(View.VISIBLE);
                setToolBarRightMenu(true,"修改",new SellerCouponEditMenuListener(this));
            } else {
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setText(R.string.withdrawCoupons);
            }
        }
    }

    @Override
    public void onNetworkResponse(int requestType, NetworkResult result) {
        super.onNetworkResponse(requestType, result);
        // Every reply closes the loading dialog, errors included.
        dismissLoadingDialog();
        if (result.getCode() == 0) {
            switch (requestType) {
                case 1:
                    Coupon tempCoupon = result.getObject(Coupon.class);
                    LogUtils.e(logTag, "tempCoupon = " + tempCoupon);
                    if (tempCoupon != null) {
                        coupon = tempCoupon;
                        showCoupon(coupon);
                    }
                    break;
                case 3://发布成功
                    if (coupon == null) {
                        return;
                    }
                    ToastManager.getInstance().makeToast(activityContext, getString(R.string.publish_success));
                    // After publishing, the status is set to 1 locally and the page closes,
                    // passing the updated coupon back.
                    coupon.setPublishStatus(1);
                    sendButton.setVisibility(View.GONE);
                    setResult(RESULT_OK, new Intent().putExtra(couponKeyName, coupon));
                    finish();
                    break;
                case 4://撤回
                    Coupon responseCoupon = result.getObject(Coupon.class);
                    if (coupon == null && responseCoupon == null) {
                        return;
                    }
                    // The withdrawal time comes from the reply when it carries one and from the
                    // device clock otherwise; a reply with undoTime 0 falls back to
                    // System.currentTimeMillis().
                    long undoTime = 0;
                    if (responseCoupon != null) {
                        undoTime = responseCoupon.getUndoTime();
                    }
                    if (undoTime == 0) {
                        undoTime = System.currentTimeMillis();
                    }
                    // If the detail never loaded, the reply's coupon is used, so the caller still
                    // receives one.
                    if (coupon == null) {
                        coupon = responseCoupon;
                    }
                    coupon.setUndoTime(undoTime);
                    coupon.setPublishStatus(2);
                    sendButton.setVisibility(View.GONE);
                    setResult(RESULT_OK, new Intent().putExtra(couponKeyName, coupon));
                    finish();
                    break;
            }
        } else {
            // The error text is looked up by result code in Constants.errorMessages.
            ToastManager.getInstance().makeToast(activityContext, Constants.errorMessages.get(result.getCode()));
        }
        // Enabled again after every reply, unless an early return above has already ended the
        // method.
        sendButton.setEnabled(true);
    }
}
