package com.privolin.pplive.ui.coupon;

/**
 * Ordinals match Coupon.getType(): COUPON 0, FREE 1, DISCOUNT 2, GIFT 3. Keep this order.
 */
public enum CouponType
{
    COUPON,//普通优惠券
    FREE,//免费券
    DISCOUNT,//折扣券
    GIFT//礼品券
}
