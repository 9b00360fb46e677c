/*
 * Answers the withdraw confirmation dialog on the gift coupon detail screen. After dismissing, the
 * negative button re-enables endTimeItem. The positive button shows the loading dialog, disables
 * endTimeItem and requests withdrawal of the coupon's dmId with code 4, passing the activity
 * along.
 */
package com.privolin.pplive.ui.coupon;

import android.content.DialogInterface;

import com.privolin.pplive.http.ApiManager;

class GiftWithdrawListener implements DialogInterface.OnClickListener {

    final ActivitySellerGiftCouponDetail activity;

    GiftWithdrawListener(ActivitySellerGiftCouponDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch(which) {
            case DialogInterface.BUTTON_NEGATIVE:
                activity.endTimeItem.setEnabled(true);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                activity.showLoadingDialog();
                activity.endTimeItem.setEnabled(false);
                ApiManager.getHttpUtils().withdrawCoupons(activity.coupon.getDmId(), 4, activity);
                break;
        }

    }
}
