/*
 * Handles the right toolbar menu on the discount coupon detail screen. It opens
 * ActivityModifyDiscountCoupon with the current coupon under the activity's couponKeyName extra
 * and starts it for result with request code 2.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class DiscountModifyMenuListener2 implements RightMenuClickListener {

    final ActivitySellerDiscountCouponDetail activity;

    DiscountModifyMenuListener2(ActivitySellerDiscountCouponDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onRightMenuClick() {
        //修改优惠券
        Intent intent = new Intent(activity.context, ActivityModifyDiscountCoupon.class);
        intent.putExtra(activity.couponKeyName, activity.coupon);
        activity.startActivityForResult(intent, 2);
    }
}
