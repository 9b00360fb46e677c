/*
 * Answers the publish confirmation dialog on the gift coupon detail screen. Here endTimeItem is
 * the view that gets toggled: the negative button re-enables it. The positive button disables it
 * and requests publishing of the coupon's dmId with code 3, passing the activity along.
 */
package com.privolin.pplive.ui.coupon;

import android.content.DialogInterface;

import com.privolin.pplive.http.ApiManager;

class GiftPublishListener implements DialogInterface.OnClickListener {

    final ActivitySellerGiftCouponDetail activity;

    GiftPublishListener(ActivitySellerGiftCouponDetail activity) {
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
                activity.endTimeItem.setEnabled(false);
                ApiManager.getHttpUtils().publishCoupon(activity.coupon.getDmId(), 3, activity);
                break;
        }

    }
}
