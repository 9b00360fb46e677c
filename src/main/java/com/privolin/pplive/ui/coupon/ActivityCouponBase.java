/*
 * Shared base for the coupon screens: onCreate hides the toolbar divider after the parent setup,
 * and two helpers open the claim-record and usage-record lists for one coupon id.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;
import android.os.Bundle;

import com.privolin.pplive.ui.ActivityBase;

/**
 * 优惠卡中相关界面的base类，设置共同的界面样式
 */
public class ActivityCouponBase extends ActivityBase {

    public static final String JUMP_PARAM_COUPONID = "com.yw01.lovefree.ui.coupon_coupon_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarDividerVisibility(false);

    }

    /**
     * 跳转到卡券领取列表
     */
    public void jump2CouponPullList(long couponId) {
        // The id is stored under couponIdKey, the key ActivityCouponPullList reads back,
        // defaulting to 0 when the extra is missing.
        Intent intent = new Intent(context, ActivityCouponPullList.class);
        intent.putExtra(couponIdKey, couponId);
        startActivity(intent);
    }


    /**
     * jump to coupon used list activity
     *
     * @param couponId coupon id
     */
    public void jump2CouponUsedList(long couponId) {
        // Uses the same key; ActivityCouponUsedList reads it with a default of 0.
        Intent intent = new Intent(context, ActivityCouponUsedList.class);
        intent.putExtra(couponIdKey, couponId);
        startActivity(intent);
    }

}
