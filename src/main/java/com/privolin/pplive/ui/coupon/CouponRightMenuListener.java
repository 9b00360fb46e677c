/*
 * Forwards a right-menu click on the create-coupon screen to the activity's ensureContentContainer
 * and does nothing else.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class CouponRightMenuListener implements RightMenuClickListener {
    CouponRightMenuListener(ActivityCreateCoupon coupon) {
        this.coupon = coupon;
    }

    final ActivityCreateCoupon coupon;

    @Override
    public void onRightMenuClick() {
        coupon.ensureContentContainer();
    }
}
