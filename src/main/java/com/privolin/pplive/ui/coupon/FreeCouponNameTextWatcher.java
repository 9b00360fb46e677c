/*
 * Copies the whole text after every edit of the watched field into the first content slot of the
 * free-coupon activity's freeAmountView.
 */
package com.privolin.pplive.ui.coupon;

import android.text.Editable;

import com.privolin.pplive.model.SimpleTextWatcher;

class FreeCouponNameTextWatcher extends SimpleTextWatcher {

    FreeCouponNameTextWatcher(ActivityCreateFreeCoupon coupon) {
        this.coupon = coupon;
    }

    final ActivityCreateFreeCoupon coupon;

    @Override
    public void afterTextChanged(Editable s) {
        coupon.freeAmountView.setEidtItemContent1(s.toString());
    }
}
