/*
 * Click handler that passes a captured coupon and its user, together with the activity, to the
 * static ActivityPersonalDynamic.openCouponDetail.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.User;

class PersonalCouponClickListener implements View.OnClickListener {
    
    final ActivityPersonalDynamic activity;
    final Coupon coupon;
    final User user;
    
    PersonalCouponClickListener(ActivityPersonalDynamic activity, Coupon coupon, User user) {
        this.activity = activity;
        this.coupon = coupon;
        this.user = user;
    }
    
    @Override
    public void onClick(View v) {
        ActivityPersonalDynamic.openCouponDetail(activity, coupon, user);
    }

}
