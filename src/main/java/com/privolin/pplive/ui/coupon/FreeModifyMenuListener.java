/*
 * Forwards a tap on the right-hand title menu of ActivityModifyFreeCoupon to the activity's submit
 * method, holding no state but the activity.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.RightMenuClickListener;

class FreeModifyMenuListener implements RightMenuClickListener {
    final ActivityModifyFreeCoupon activity;

    FreeModifyMenuListener(ActivityModifyFreeCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void onRightMenuClick() {
        activity.submit();
    }
}
