/*
 * Copies the whole text after every edit of the watched field into the first content slot of the
 * activity's cutPriceView.
 */
package com.privolin.pplive.ui.coupon;

import android.text.Editable;

import com.privolin.pplive.model.SimpleTextWatcher;

class CouponNameTextWatcher extends SimpleTextWatcher {

    CouponNameTextWatcher(ActivityCreateCoupon coupon) {
        this.coupon = coupon;
    }

    final ActivityCreateCoupon coupon;

    @Override
    public void afterTextChanged(Editable s) {
        coupon.cutPriceView.setEidtItemContent1(s.toString());
    }
}
