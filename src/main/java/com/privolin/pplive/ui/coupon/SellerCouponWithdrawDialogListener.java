/*
 * Handles the withdraw confirmation dialog on the seller coupon detail screen. A positive choice
 * shows loading, disables the send button and calls withdrawCoupons with the coupon's dmId and the
 * activity. A negative choice re-enables the button.
 */
package com.privolin.pplive.ui.coupon;

import android.content.DialogInterface;

import com.privolin.pplive.http.ApiManager;

class SellerCouponWithdrawDialogListener implements DialogInterface.OnClickListener{
    final ActivitySellerCouponDetail activity;

    SellerCouponWithdrawDialogListener(ActivitySellerCouponDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only the positive and negative buttons change anything; any other value just closes the
        // dialog.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.showLoadingDialog();
                activity.sendButton.setEnabled(false);
                ApiManager.getHttpUtils().withdrawCoupons(activity.coupon.getDmId(), 4, activity);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                activity.sendButton.setEnabled(true);
                break;
        }
    }
}
