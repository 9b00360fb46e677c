/*
 * Mirrors text into the modify coupon form's cut-price item. After each edit, the whole current
 * text is copied into that item's first content slot.
 */
package com.privolin.pplive.ui.coupon;

import android.text.Editable;

import com.privolin.pplive.model.SimpleTextWatcher;

class ModifyCouponTextWatcher extends SimpleTextWatcher {

    final ActivityModifyCoupon owner;
    ModifyCouponTextWatcher(ActivityModifyCoupon owner){
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The full text is copied each time, so the item always matches the latest edit.
        this.owner.cutPriceItem.setEidtItemContent1(s.toString());
    }

}
