/*
 * Shows one free coupon that the seller created. It requests the detail by the id in the launching
 * intent, fills the item rows from the returned Coupon, and lets the seller publish, withdraw or
 * edit it depending on its publish status. Each request carries one of the int codes, and
 * onNetworkResponse switches on that flag. The coupon field is the shared state read by the
 * response handler, the confirmation dialogs, the edit menu and the back handler.
 * ensureContentContainer needs coupon to be set, and it runs updateActionButton first. Publishing
 * or withdrawing hands the updated coupon back to the caller as a RESULT_OK result and closes the
 * screen.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.ui.customeview.VerticalItemView;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.ui.listener.RightMenuClickListener;

/**
 * 描述：营销推广商家免费优惠券详情
 **/
public class ActivitySellerFreeCouponDetail extends ActivityCouponBase
{
    /**
     * Item rows written by ensureContentContainer. The pulled-count and used-count rows also act
     * as links to the pull list and the use list.
     */
    private EditItemView startTimeItem,endTimeItem,
            couponName,couponMoney,couponNum,personalNum,couponGetNum,couponUseNum;
    private VerticalItemView notesView;
    Button sendButton;
    /**
     * Current coupon. It stays null until the first successful load, and it is replaced by a later
     * load reply or by an edited copy returned from the modify screen.
     */
    Coupon coupon;
    /**
     * Context for toasts in the network callbacks, set to this activity in onCreate.
     */
    Context activityContext;
    /**
     * Id from the launching intent, or 0 when the extra is absent. It is used for the detail
     * request and for the pull-list and use-list jumps.
     */
    private  long couponId;

    /**
     * Extra key for the coupon sent to the modify screen and returned to the caller.
     * onActivityResult reads the same literal key.
     */
    public final String couponKey = "coupon";
    /**
     * loadCode, publishCode and withdrawCode are the flags that onNetworkResponse switches on, and
     * editCode is the request code for the modify screen. They must stay distinct so that each
     * reply or result reaches its own branch.
     */
    private final int loadCode = 1,editCode = 2,publishCode = 3,withdrawCode = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activityContext = this;
        addContentView(R.layout.activity_free_coupon_detail);
        couponId = getIntent().getLongExtra("com.yw01.lovefree.ui.coupon_coupon_id",0);

        // Starts the detail request with the loading dialog showing. The reply fills the rows
        // through onNetworkResponse.
        initMainHandler();

        couponName = (EditItemView) findViewById(R.id.editItemCouponName);
        couponMoney = (EditItemView) findViewById(R.id.editItemCouponMoney);
        couponNum = (EditItemView) findViewById(R.id.editItemCouponNum);
        personalNum = (EditItemView) findViewById(R.id.editItemPersonalNum);
        couponGetNum = (EditItemView) findViewById(R.id.editItemCouponGetNum);
        couponUseNum = (EditItemView) findViewById(R.id.editItemCouponUseNum);
        startTimeItem = (EditItemView) findViewById(R.id.editItemTime);
        endTimeItem = (EditItemView) findViewById(R.id.editItemEndTime);
        notesView = (VerticalItemView) findViewById(R.id.verItemCouponNotes);
        sendButton = (Button) findViewById(R.id.btnSend);

        // The activity itself handles clicks for the button and for both count rows, and onClick
        // dispatches them by view id.
        sendButton.setOnClickListener(this);

        couponGetNum.setOnClickListener(this);

        couponUseNum.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.editItemCouponGetNum:
            {
                // Uses couponId from the intent rather than the loaded coupon, so this jump works
                // before the detail arrives.
                jump2CouponPullList(couponId);
                break;
            }
            case R.id.editItemCouponUseNum:
            {
                jump2CouponUsedList(couponId);
                break;
            }
            case R.id.btnSend:
            {
                // Taps on the button before the detail has loaded do nothing.
                if (coupon != null)
                {
                    // A published, non-failed coupon gets the withdraw confirmation and status 0
                    // gets the publish confirmation. A non-failed coupon with status 2 matches
                    // neither branch, so the tap is ignored.
                    if (!coupon.isFailure() && coupon.getPublishStatus() == 1)
                    {
                        // One listener serves both dialog buttons. Only the positive button sends
                        // the request; the negative button just lets the dialog close.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                {
                                    //撤回优惠券
                                    ApiManager.getHttpUtils().delayCoupon2Trash(coupon.getId(), withdrawCode,
                                            ActivitySellerFreeCouponDetail.this);
                                    // The loading dialog stays up until onNetworkResponse
                                    // dismisses it when the reply arrives.
                                    showLoadingDialog();
                                }
                            }
                        };
                        AlertDialog alertDialog = new AlertDialog.Builder(ActivitySellerFreeCouponDetail.this).setTitle
                                (R.string.tips).setPositiveButton(R.string.sure,
                                onClickListener).setNegativeButton(R.string.cancel, onClickListener).setMessage(R
                                .string.ensureWithdrawCoupon).create();
                        // Taps outside do not close the confirmation, so the seller has to choose
                        // a button or press back.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    } else if (coupon.getPublishStatus() == 0)
                    {
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                {
                                    //发布优惠券
                                    ApiManager.getHttpUtils().immediatePublishCoupon(Long.valueOf(coupon.getId()),
                                            publishCode, ActivitySellerFreeCouponDetail.this);
                                    showLoadingDialog();
                                }
                            }
                        };
                        AlertDialog alertDialog = new AlertDialog.Builder(ActivitySellerFreeCouponDetail.this).setTitle
                                (R.string.tips).setPositiveButton(R.string.sure,
                                onClickListener).setNegativeButton(R.string.cancel, onClickListener).setMessage(R
                                .string.ensurePostCoupon).create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }
                break;
            }
        }
    }

    /**
     * 加载优惠券详情。
     */
    private void initMainHandler()
    {
        showLoadingDialog();
        // The loadCode flag routes the reply to the branch that stores the coupon and redraws.
        ApiManager.getHttpUtils().getCouponDetail(couponId, loadCode, this);
    }

    //界面赋值
    private void ensureContentContainer()
    {
        // Sets the button and toolbar menu for the current status before the rows are written.
        // coupon must be non-null here, and each caller checks this first.
        updateActionButton();
        couponName.setEidtItemContent1(coupon.getName());
        // Counts become text by concatenation with an empty string, so a count of 100 shows as
        // 100.
        couponNum.setEidtItemContent1(coupon.getCreatNum() + "");
        personalNum.setEidtItemContent1(coupon.getAstrictNum() + "");

        // The start and end times use the same minute-precision pattern.
        startTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getStartTime(), "yyyy.MM.dd HH:mm"));
        endTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getEndTime(), "yyyy.MM.dd HH:mm"));

        String[] notes = coupon.getNotes();
        // Notes are shown only when the array is non-null, non-empty and its first entry is
        // non-empty. A later update with notes makes the view visible again.
        if (notes != null && notes.length > 0 && !StringUtils.isEmpty(notes[0]))
        {
            notesView.setContent(coupon.getNotes());
            notesView.setVisibility(View.VISIBLE);
        } else {
            notesView.setVisibility(View.GONE);
        }

        couponGetNum.setEidtItemContent1(coupon.getPullNum() + "");
        couponUseNum.setEidtItemContent1(coupon.getUseNum() + "");
        // The amount is shown exactly as getMeasure returns it.
        couponMoney.setEidtItemContent1(coupon.getMeasure());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including when returning from the modify screen.
        setToolbarMiddleTitle(getString(R.string.coupon_free_detail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for editCode is handled. Any other result or request code leaves the
        // coupon and the rows as they are.
        switch (resultCode)
        {
            case RESULT_OK:
                switch (requestCode)
                {
                    case editCode:

                        if (data != null)
                        {
                            // A missing extra, or one that holds null, keeps the current coupon
                            // and rows.
                            Coupon tempCoupon = (Coupon) data.getSerializableExtra("coupon");
                            if (tempCoupon != null)
                            {
                                coupon = tempCoupon;
                                ensureContentContainer();
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Only an unpublished coupon, which may have been edited, is handed back on back press.
        // For any other status no result is set here.
        if (coupon != null)
        {
            if (coupon.getPublishStatus() == 0)
            {
                setResult(RESULT_OK, new Intent().putExtra(couponKey, coupon));
            }
        }
        super.onBackPressed();
    }

    // 发布状态：0 未发布，1 已发布，2 已撤回
    private void updateActionButton()
    {
        // A failed or withdrawn coupon hides the button. Status 0 shows the publish button and the
        // edit menu. Every other status goes to the withdraw branch; for example, status 1 shows
        // the button with the withdraw text.
        if (!coupon.isFailure() && coupon.getPublishStatus() != 2)
        {
            if (coupon.getPublishStatus() == 0)
            {
                sendButton.setVisibility (View.VISIBLE);
                // The listener reads the coupon field when tapped, so after an edit it sends the
                // latest copy. editCode routes the result back into onActivityResult.
                setToolBarRightMenu(true, "修改", new RightMenuClickListener()
                {
                    @Override
                    public void onRightMenuClick()
                    {
                        if (coupon != null)
                        {
                            Intent intent = new Intent(ActivitySellerFreeCouponDetail.this,
                                    ActivityModifyFreeCoupon.class);
                            intent.putExtra(couponKey, coupon);
                            startActivityForResult(intent, editCode);
                        }
                    }
                });
            } else
            {
                sendButton.setVisibility (View.VISIBLE);
                // Only this branch changes the text. The status 0 branch keeps whatever text the
                // button already has.
                sendButton.setText(R.string.withdrawCoupons);
                //撤回
            }
        } else
        {
            sendButton.setVisibility (View.GONE);
        }
    }

    @Override
    public void onNetworkResponse(int flag, NetworkResult result)
    {
        super.onNetworkResponse(flag, result);
        // The loading dialog is dismissed for every reply, whether it succeeded or failed.
        dismissLoadingDialog();
        // Code 0 means success. Any other code shows the message mapped in Constants.errorMessages
        // and leaves the screen unchanged.
        switch (result.getCode())
        {
            case 0:
                switch (flag)
                {
                    case loadCode:
                        // A null object leaves the previous coupon and rows untouched.
                        Coupon tempCoupon =  result.getObject(Coupon.class);
                        LogUtils.e(logTag, "tempCoupon = " + tempCoupon);
                        if (tempCoupon != null)
                        {
                            coupon = tempCoupon;
                            ensureContentContainer();
                        }
                        break;
                    case publishCode:

                        // The success toast appears even when coupon is null, but only a non-null
                        // coupon is marked as published and returned.
                        ToastManager.getInstance().makeToast(activityContext, getString(R.string.publish_success));
                        if (coupon != null)
                        {
                            // The status is set locally to 1 instead of reloading. The coupon then
                            // goes back to the caller and the screen closes.
                            coupon.setPublishStatus (1);
                            sendButton.setVisibility (View.GONE);
                            setResult(RESULT_OK, new Intent().putExtra(couponKey, coupon));
                            finish();
                        }
                        break;
                    case withdrawCode:
                        Coupon couponGet = result.getObject(Coupon.class);
                        // Continues when either the local coupon or the server's copy exists. If
                        // both are null, nothing changes and the screen stays open.
                        if (coupon != null || couponGet != null)
                        {
                            // The undo time comes from the server's copy when it is non-zero, and
                            // otherwise from the device clock. For example, a reply with no object
                            // gives 0, which falls back to System.currentTimeMillis().
                            long tempTime = 0;
                            if (couponGet != null)
                            {
                                tempTime = couponGet.getUndoTime();
                            }
                            if (tempTime == 0)
                            {
                                tempTime = System.currentTimeMillis();
                            }
                            // The loaded coupon takes priority. The server's copy is used only
                            // when nothing was loaded.
                            if (coupon == null)
                            {
                                coupon = couponGet;
                            }
                            coupon.setUndoTime(tempTime);
                            // Status 2 marks the coupon as withdrawn before it is returned. The
                            // button is hidden, although finish closes the screen straight after.
                            coupon.setPublishStatus (2);
                            sendButton.setVisibility (View.GONE);
                            setResult(RESULT_OK, new Intent().putExtra(couponKey, coupon));
                            finish();
                        }
                        break;
                }
                break;
            default:
                ToastManager.getInstance().makeToast(activityContext, Constants.errorMessages.get(result.getCode()));
                break;
        }
    }
}
