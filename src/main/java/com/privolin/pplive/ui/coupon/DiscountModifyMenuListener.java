/*
 * Passes a tap on the right-hand title menu of ActivityModifyDiscountCoupon to the activity's
 * submit method; the activity reference is its only state.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class DiscountModifyMenuListener implements RightMenuClickListener {
    final ActivityModifyDiscountCoupon activity;

    DiscountModifyMenuListener(ActivityModifyDiscountCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void onRightMenuClick() {
        activity.submit();
    }
}
