/*
 * Styles coupon list items by coupon type and marks expired coupons with a date label turned by an
 * animation resource.
 */
package com.privolin.pplive.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.privolin.pplive.R;

/**
 * 特殊优惠券列表项统一工具类
 *
 */
public class CouponUtils {

    /**
     * couponType 1 picks the king_ drawables and color, and any other value picks the free_ set.
     * Each view is skipped when null, so callers can pass only the views their layout has.
     */
    public static void setCouponBackground(Context ctx,View layout,TextView lblCouponPrice,Button btn,int couponType){
        if (layout != null){
            layout.setBackgroundDrawable(couponType == 1 ?  ctx.getResources().getDrawable(R.drawable.king_coupon_drawable)
                    : ctx.getResources().getDrawable(R.drawable.free_coupon_drawable));
        }

        if (btn != null){
            btn.setBackgroundDrawable(couponType == 1 ? ctx.getResources().getDrawable(R.drawable.btn_coupon_king_selector)
                    : ctx.getResources().getDrawable(R.drawable.btn_coupon_free_selector));
            btn.setTextColor(couponType == 1 ? ctx.getResources().getColor(R.color.king_coupon_color)
                : ctx.getResources().getColor(R.color.free_coupon_color));
        }

        if (lblCouponPrice != null){
            lblCouponPrice.setBackgroundDrawable(couponType == 1 ? ctx.getResources().getDrawable(R.drawable.circle_red_bg)
                    : ctx.getResources().getDrawable(R.drawable.circle_yellow_bg));
        }

    }


    public static void setCouponExpiredRotate(Context ctx,TextView lblExpired,String datetime){
        // lblExpired is not null-checked, unlike the views above; a null datetime shows as empty
        // text.
        lblExpired.setText(datetime == null ? "" : datetime);
        Animation anim = AnimationUtils.loadAnimation(ctx,R.anim.rotate_right_45dp_no_duration_anim);
        // setFillAfter keeps the rotated pose after the animation ends, so the label stays turned
        // instead of snapping back.
        anim.setFillAfter(true);
        lblExpired.setAnimation(anim);

    }
}
