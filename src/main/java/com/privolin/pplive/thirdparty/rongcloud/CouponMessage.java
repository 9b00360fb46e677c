package com.privolin.pplive.thirdparty.rongcloud;

import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.UserCoupon;

import io.rong.imlib.model.MessageContent;

/**
 * A coupon sent in a chat. A merchant sends the coupon itself; a user gives one of their coupon
 * records, which holds its coupon.
 */
public class CouponMessage extends MessageContent {
    private boolean isFromMerchant;
    private Coupon coupon;
    private UserCoupon record;

    public boolean getIsFromMerchant() {
        return isFromMerchant;
    }

    public void setIsFromMerchant(boolean isFromMerchant) {
        this.isFromMerchant = isFromMerchant;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public UserCoupon getRecord() {
        return record;
    }

    public void setRecord(UserCoupon record) {
        this.record = record;
    }
}
