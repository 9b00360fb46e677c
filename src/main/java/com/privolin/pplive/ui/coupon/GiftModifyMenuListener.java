/*
 * Sends a tap on the right-hand title menu of ActivityModifyGiftCoupon to the activity's submit
 * method; the activity is its only state.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class GiftModifyMenuListener implements RightMenuClickListener {
    final ActivityModifyGiftCoupon activity;

    GiftModifyMenuListener(ActivityModifyGiftCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void onRightMenuClick() {
        activity.submit();
    }
}
