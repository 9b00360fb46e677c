/*
 * Shows one gift coupon that the seller created. It loads the detail by the intent's id, fills the
 * item rows plus the rules and notes blocks, and offers publish, withdraw or edit according to the
 * publish status. Requests are tagged with int codes that come back as the flag in
 * onNetworkResponse. The coupon field is the state shared by that handler, the confirmation
 * dialogs, the edit menu and the back handler. ensureContentContainer must only run once coupon is
 * set. A successful publish or withdraw returns the coupon as a RESULT_OK result and finishes the
 * activity.
 */
package com.privolin.pplive.ui.coupon;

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
 * 描述：营销推广商家礼品券详情
 **/
public class ActivitySellerGiftCouponDetail extends ActivityCouponBase
{
    /**
     * Item rows filled from the coupon. The pulled-count and used-count rows also open the pull
     * list and the use list.
     */
    EditItemView startTimeItem,endTimeItem,
            couponName,couponMoney,couponNum,personalNum,couponGetNum,couponUseNum;
    /**
     * Multi-line blocks: rulesView always receives getRulesString, and notesView is hidden when
     * there are no notes.
     */
    private VerticalItemView notesView, rulesView;
    Button sendButton;
    /**
     * Null until a load reply or an edit result supplies a coupon.
     */
    Coupon coupon;
    /**
     * Id from the launching intent, or 0 without the extra. It is used for the detail request and
     * the list jumps.
     */
    private  long couponId;
    /**
     * The load, publish and withdraw values tag network replies, and editCode is the request code
     * for the modify screen. The values must differ so each one reaches its own branch.
     */
    private final int loadCode = 1,editCode = 2,publishCode = 3,withdrawCode = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_gift_coupon_detail);
        couponId = getIntent().getLongExtra("com.yw01.lovefree.ui.coupon_coupon_id",0);
        // Sends the detail request. The rows are filled later from the loadCode reply.
        initMainHandler();
        couponName = (EditItemView) findViewById(R.id.editItemCouponName);
        couponMoney = (EditItemView) findViewById(R.id.editItemCouponMoney);
        couponNum = (EditItemView) findViewById(R.id.editItemCouponNum);
        personalNum = (EditItemView) findViewById(R.id.editItemPersonalNum);
        couponGetNum = (EditItemView) findViewById(R.id.editItemCouponGetNum);
        couponUseNum = (EditItemView) findViewById(R.id.editItemCouponUseNum);
        startTimeItem = (EditItemView) findViewById(R.id.editItemTime);
        endTimeItem = (EditItemView) findViewById(R.id.editItemEndTime);
        rulesView = (VerticalItemView) findViewById(R.id.verItemCouponRule);
        notesView = (VerticalItemView) findViewById(R.id.verItemCouponNotes);
        sendButton = (Button) findViewById(R.id.btnSend);

        // This activity is the click listener for the button and both count rows, and onClick
        // tells them apart by id.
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
                // Needs only couponId, so it works before the detail has loaded.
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
                // A tap before the coupon has loaded is ignored.
                if (coupon != null)
                {
                    // Status 1, when not failed, asks to withdraw, and status 0 asks to publish. A
                    // non-failed status 2 falls through both checks and nothing happens.
                    if (!coupon.isFailure() && coupon.getPublishStatus() == 1)
                    {
                        // Shared by both dialog buttons. Only BUTTON_POSITIVE sends the request,
                        // and cancel just closes the dialog.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                {
                                    //撤回优惠券
                                    ApiManager.getHttpUtils().delayCoupon2Trash(coupon.getId(), withdrawCode,
                                            ActivitySellerGiftCouponDetail.this);
                                    // Stays up until onNetworkResponse dismisses it on the reply.
                                    showLoadingDialog();
                                }
                            }
                        };
                        AlertDialog alertDialog = new AlertDialog.Builder(ActivitySellerGiftCouponDetail.this).setTitle
                                (R.string.tips).setPositiveButton(R.string.sure,
                                onClickListener).setNegativeButton(R.string.cancel, onClickListener).setMessage(R
                                .string.ensureWithdrawCoupon).create();
                        // An outside tap cannot dismiss the confirmation.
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
                                            publishCode, ActivitySellerGiftCouponDetail.this);
                                    showLoadingDialog();
                                }
                            }
                        };
                        AlertDialog alertDialog = new AlertDialog.Builder(ActivitySellerGiftCouponDetail.this).setTitle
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
        // The loadCode tag routes the reply to the branch that stores the coupon and renders it.
        ApiManager.getHttpUtils().getCouponDetail(couponId,loadCode, this);
    }

    //界面赋值
    private void ensureContentContainer()
    {
        // Updates the action button and toolbar menu first. Every caller has already made sure
        // coupon is non-null.
        updateActionButton();

        couponName.setEidtItemContent1(coupon.getName());
        // Counts are concatenated with an empty string to become text, so 100 displays as 100.
        couponNum.setEidtItemContent1(coupon.getCreatNum() + "");
        personalNum.setEidtItemContent1(coupon.getAstrictNum() + "");

        // The start and end times share one minute-precision format pattern.
        startTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getStartTime(), "yyyy.MM.dd HH:mm"));
        endTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(coupon.getEndTime(), "yyyy.MM.dd HH:mm"));

        String[] notes = coupon.getNotes();
        // Null, empty or blank-first notes hide the notes view; a later update with notes shows it
        // again.
        if (notes != null && notes.length > 0 && !StringUtils.isEmpty(notes[0]))
        {
            notesView.setVisibility(View.VISIBLE);
            notesView.setContent(coupon.getNotes());
        } else {
            // When notes are hidden, rulesView turns on its bottom divider. The branch that shows
            // notes does not change the divider.
            rulesView.setBottomDividerVisibility(true);
            notesView.setVisibility(View.GONE);
        }

        couponGetNum.setEidtItemContent1(coupon.getPullNum() + "");
        couponUseNum.setEidtItemContent1(coupon.getUseNum() + "");

        couponMoney.setEidtItemContent1(coupon.getMeasure());
        // Rules come from getRulesString and are set on every render, whatever the notes contain.
        rulesView.setContent(coupon.getRulesString());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Set each time the activity resumes, including on return from the modify screen.
        setToolbarMiddleTitle(getString(R.string.coupon_gift_detail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to RESULT_OK for editCode. Other combinations keep the current coupon.
        switch (resultCode)
        {
            case RESULT_OK:
                switch (requestCode)
                {
                    case editCode:

                        if (data != null)
                        {
                            // Uses couponKeyName, the same key this class uses when it sends the
                            // coupon to the modify screen.
                            Coupon tempCoupon = (Coupon) data.getSerializableExtra(couponKeyName);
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
        if (coupon != null)
        {
            // On back press only an unpublished coupon is returned. For other statuses no result
            // is set here.
            if (coupon.getPublishStatus() == 0)
            {
                setResult(RESULT_OK, new Intent().putExtra(couponKeyName, coupon));
            }
        }
        super.onBackPressed();
    }

    // 发布状态：0 未发布，1 已发布，2 已撤回
    private void updateActionButton()
    {
        // A failed coupon or status 2 hides the button. Status 0 shows the publish button and the
        // edit menu. Any other status, such as 1, shows the withdraw text.
        if (!coupon.isFailure() && coupon.getPublishStatus() != 2)
        {
            if (coupon.getPublishStatus() == 0)
            {
                sendButton.setVisibility (View.VISIBLE);
                // The coupon field is read at tap time, so an already edited coupon is the one
                // that gets sent. The result comes back under editCode.
                setToolBarRightMenu(true, "修改", new RightMenuClickListener()
                {
                    @Override
                    public void onRightMenuClick()
                    {
                        if (coupon != null)
                        {
                            Intent intent = new Intent(ActivitySellerGiftCouponDetail.this, ActivityModifyGiftCoupon.class);
                            intent.putExtra(couponKeyName, coupon);
                            startActivityForResult(intent, editCode);
                        }
                    }
                });
            } else
            {
                sendButton.setVisibility (View.VISIBLE);
                // The text changes only here. At status 0 the button keeps its existing text.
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
        // Dismissed for every reply, whatever its code.
        dismissLoadingDialog();
        // 0 means success. Other codes show the mapped message from Constants.errorMessages and
        // change nothing else.
        switch (result.getCode())
        {
            case 0:
                switch (flag)
                {
                    case loadCode:
                        // A null object keeps the earlier coupon and rows.
                        Coupon tempCoupon =  result.getObject(Coupon.class);
                        LogUtils.e(logTag, "tempCoupon = " + tempCoupon);
                        if (tempCoupon != null)
                        {
                            coupon = tempCoupon;
                            ensureContentContainer();
                        }
                        break;
                    case publishCode:
                        // Unlike the withdraw path, a publish reply with no loaded coupon does
                        // nothing at all, and no toast is shown.
                        if (coupon != null)
                        {
                            ToastManager.getInstance().makeToast(context, getString(R.string.publish_success));
                            // The status is updated locally to 1 and the coupon is returned before
                            // the activity finishes.
                            coupon.setPublishStatus (1);
                            sendButton.setVisibility (View.GONE);
                            setResult(RESULT_OK, new Intent().putExtra(couponKeyName, coupon));
                            finish();
                        }
                        break;
                    case withdrawCode:
                        Coupon couponGet = result.getObject(Coupon.class);
                        // Needs at least one coupon, either loaded or from the server. With
                        // neither, the reply is ignored and the screen stays.
                        if (coupon != null || couponGet != null)
                        {
                            // Prefers a non-zero undo time from the server. Otherwise it uses the
                            // device time; for example, a reply with no object gives 0, which
                            // falls back to System.currentTimeMillis().
                            long tempTime = 0;
                            if (couponGet != null)
                            {
                                tempTime = couponGet.getUndoTime();
                            }
                            if (tempTime == 0)
                            {
                                tempTime = System.currentTimeMillis();
                            }
                            // The loaded coupon is kept, and the server's copy is used only when
                            // none was loaded.
                            if (coupon == null)
                            {
                                coupon = couponGet;
                            }
                            coupon.setUndoTime(tempTime);
                            // Marked as withdrawn (2) before being handed back to the caller.
                            coupon.setPublishStatus (2);
                            sendButton.setVisibility (View.GONE);
                            setResult(RESULT_OK, new Intent().putExtra(couponKeyName, coupon));
                            finish();
                        }
                        break;
                }
                break;
            default:
                ToastManager.getInstance().makeToast(context, Constants.errorMessages.get(result.getCode()));
                break;
        }
    }
}
