/*
 * Click handler that passes a coupon and its user, both captured when the listener is built, to
 * ActivityDynamic.openCouponDetail, which decides how the detail is shown.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.User;

class ActivityDynamicCouponClickListener implements View.OnClickListener {
    
    final ActivityDynamic activity;
    final Coupon coupon;
    final User user;
    
    ActivityDynamicCouponClickListener(ActivityDynamic activity, Coupon coupon, User user) {
        this.activity = activity;
        this.coupon = coupon;
        this.user = user;
    }
    
    @Override
    public void onClick(View v) {
        activity.openCouponDetail(coupon, user);
    }
}
