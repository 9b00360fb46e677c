/*
 * Opens ActivityModifyCoupon when the right menu on the seller's coupon detail screen is tapped,
 * and passes along the current coupon under the activity's couponKeyName.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class SellerCouponEditMenuListener implements RightMenuClickListener{
     final ActivitySellerCouponDetail activity;

    SellerCouponEditMenuListener(ActivitySellerCouponDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onRightMenuClick() {
        Intent i = new Intent(activity.activityContext, ActivityModifyCoupon.class);
        i.putExtra(activity.couponKeyName, activity.coupon);
        // Request code 2 is the code the detail activity's result handling receives when the
        // editor returns.
        activity.startActivityForResult(i, 2);
    }
}
