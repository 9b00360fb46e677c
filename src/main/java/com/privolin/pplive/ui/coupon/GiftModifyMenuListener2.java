/*
 * Handles the right toolbar menu on the gift coupon detail screen. It opens
 * ActivityModifyGiftCoupon with the coupon under the activity's couponKeyName extra and starts it
 * for result with request code 2.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class GiftModifyMenuListener2 implements RightMenuClickListener {

    final ActivitySellerGiftCouponDetail activity;

    GiftModifyMenuListener2(ActivitySellerGiftCouponDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onRightMenuClick() {
        Intent intent = new Intent(activity.context, ActivityModifyGiftCoupon.class);
        intent.putExtra(activity.couponKeyName, activity.coupon);
        activity.startActivityForResult(intent, 2);
    }
}
