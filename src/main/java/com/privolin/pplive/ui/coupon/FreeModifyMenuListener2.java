/*
 * Handles the right toolbar menu on the free coupon detail screen. It opens
 * ActivityModifyFreeCoupon with the coupon under the fixed "coupon" extra and starts it for result
 * with request code 2.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class FreeModifyMenuListener2 implements RightMenuClickListener {

    final ActivitySellerFreeCouponDetail activity;

    FreeModifyMenuListener2(ActivitySellerFreeCouponDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onRightMenuClick() {
        //修改优惠券
        Intent intent = new Intent(activity.context, ActivityModifyFreeCoupon.class);
        intent.putExtra("coupon", activity.coupon);
        activity.startActivityForResult(intent, 2);
    }
}
