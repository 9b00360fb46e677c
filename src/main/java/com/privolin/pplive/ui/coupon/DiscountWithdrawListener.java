/*
 * Answers the withdraw confirmation dialog on the discount coupon detail screen. After dismissing,
 * the negative button re-enables sendButton. The positive button shows the loading dialog,
 * disables sendButton and requests withdrawal of the coupon's dmId with code 4.
 */
package com.privolin.pplive.ui.coupon;

import android.content.DialogInterface;

import com.privolin.pplive.http.ApiManager;

class DiscountWithdrawListener implements DialogInterface.OnClickListener {

    final ActivitySellerDiscountCouponDetail activity;

    DiscountWithdrawListener(ActivitySellerDiscountCouponDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any other button value, such as the neutral button, only dismisses the dialog.
        switch(which) {
            case DialogInterface.BUTTON_NEGATIVE:
                activity.sendButton.setEnabled(true);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                activity.showLoadingDialog();
                activity.sendButton.setEnabled(false);
                //撤回优惠券
                ApiManager.getHttpUtils().withdrawCoupons(activity.coupon.getDmId(), 4, activity);
                break;
        }

    }
}
