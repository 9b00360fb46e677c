/*
 * Click handler that passes a captured coupon and its user to the static
 * ActivityDynamicDetail.openCouponDetail, together with the detail activity.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.User;

class DynamicDetailCouponClickListener implements View.OnClickListener {
    
    final ActivityDynamicDetail detail;
    final Coupon coupon;
    final User user;
    
    DynamicDetailCouponClickListener(ActivityDynamicDetail detail, Coupon coupon, User user) {
        this.detail = detail;
        this.coupon = coupon;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        ActivityDynamicDetail.openCouponDetail(detail, coupon, user);
    }
}
