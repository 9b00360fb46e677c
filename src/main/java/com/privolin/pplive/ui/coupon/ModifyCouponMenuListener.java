/*
 * Passes a tap on the right-hand title menu of ActivityModifyCoupon to its submitCoupon method,
 * keeping no state other than the activity reference.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class ModifyCouponMenuListener implements RightMenuClickListener {
    final ActivityModifyCoupon activity;

    ModifyCouponMenuListener(ActivityModifyCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void onRightMenuClick() {
        activity.submitCoupon();
    }
}
