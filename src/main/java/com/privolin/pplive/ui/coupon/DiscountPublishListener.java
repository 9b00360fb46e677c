/*
 * Answers the publish confirmation dialog on the discount coupon detail screen. The dialog is
 * dismissed first, and the negative button re-enables sendButton. The positive button shows the
 * loading dialog, disables sendButton and requests publishing of the coupon's dmId with code 3,
 * passing the activity along.
 */
package com.privolin.pplive.ui.coupon;

import android.content.DialogInterface;

import com.privolin.pplive.http.ApiManager;

class DiscountPublishListener implements DialogInterface.OnClickListener {

    final ActivitySellerDiscountCouponDetail activity;

    DiscountPublishListener(ActivitySellerDiscountCouponDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch(which) {
            case DialogInterface.BUTTON_NEGATIVE:
                activity.sendButton.setEnabled(true);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                activity.showLoadingDialog();
                activity.sendButton.setEnabled(false);
                //发布优惠券
                ApiManager.getHttpUtils().publishCoupon(activity.coupon.getDmId(), 3, activity);
                break;
        }

    }
}
