/*
 * Click handler that forwards a tap to ActivitySellerPublishCoupon.publishCoupon and keeps no
 * state besides the activity.
 */
package com.privolin.pplive.ui;

import android.view.View;

class CouponPublishClickListener implements View.OnClickListener {

    final ActivitySellerPublishCoupon activity;

    CouponPublishClickListener(ActivitySellerPublishCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.publishCoupon();
    }
}
