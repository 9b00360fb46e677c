/*
 * Opens the creation screen matching the tapped coupon template's type, started for a result with
 * request code 100 on the coupon-type activity.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.model.Coupon;

class CouponTypeClickListener implements View.OnClickListener {

    final CouponTypeListAdapter owner;
    final Coupon coupon;

    CouponTypeClickListener(CouponTypeListAdapter owner, Coupon coupon) {
        this.owner = owner;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        int type = coupon.getType();

        // The int type is compared with CouponType ordinals, so reordering the enum constants
        // changes which screen opens. A type matching none of the four leaves intent null and the
        // tap does nothing.
        if (type == CouponType.COUPON.ordinal())
            intent = new Intent(owner.type.context, ActivityCreateCoupon.class);

        else if (type == CouponType.FREE.ordinal())
            intent = new Intent(owner.type.context, ActivityCreateFreeCoupon.class);

        else if (type == CouponType.DISCOUNT.ordinal())
            intent = new Intent(owner.type.context, ActivityCreateDiscountCoupon.class);

        else if (type == CouponType.GIFT.ordinal())
            intent = new Intent(owner.type.context, ActivityCreateGiftCoupon.class);

        if (intent != null)
            owner.type.startActivityForResult(intent, 100);
    }
}
