/*
 * Click handler that opens ActivityPullCouponDetail for one coupon. It passes the coupon's id
 * under the "couponId" extra and starts the screen without asking for a result.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.coupon.ActivityPullCouponDetail;

class CouponClickListener implements View.OnClickListener {

    final ActivityMyDynamic activity;
    final Coupon coupon;

    CouponClickListener(ActivityMyDynamic activity, Coupon coupon) {
        this.activity = activity;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActivityPullCouponDetail.class);
        intent.putExtra("couponId", coupon.getDmId());
        activity.startActivity(intent);
    }
}
