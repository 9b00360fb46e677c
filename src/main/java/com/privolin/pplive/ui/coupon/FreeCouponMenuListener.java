/*
 * Forwards a right-menu tap on the free coupon form to the activity's ensureContentContainer. It
 * holds no state beyond the activity reference.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class FreeCouponMenuListener implements RightMenuClickListener {

    final ActivityCreateFreeCoupon owner;
    FreeCouponMenuListener(ActivityCreateFreeCoupon owner){
        this.owner = owner;
    }

    @Override
    public void onRightMenuClick() {
        this.owner.ensureContentContainer();
    }
}
