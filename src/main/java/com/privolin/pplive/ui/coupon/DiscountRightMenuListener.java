/*
 * Forwards a right-menu click on the create-discount-coupon screen to the activity's
 * ensureContentContainer and does nothing else.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class DiscountRightMenuListener implements RightMenuClickListener {
    DiscountRightMenuListener(ActivityCreateDiscountCoupon coupon) {
        this.coupon = coupon;
    }

    final ActivityCreateDiscountCoupon coupon;

    @Override
    public void onRightMenuClick() {
        coupon.ensureContentContainer();
    }
}
