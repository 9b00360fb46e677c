/*
 * Maps coupon types to styles for coupon screens through a lazily created singleton. Each styling
 * method compares an int coupon type with the CouponType ordinals COUPON, FREE, DISCOUNT and GIFT
 * and applies the matching drawable, color or title. A value that matches none of them leaves
 * every view unchanged. The three setCouponToolbarBackground overloads serve different screen
 * layouts; the array versions go through the private setBackgrounds and setTextColors loops.
 * formatPersonalCouponTime wraps TimeDialogs with one fixed pattern.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.util.TimeDialogs;

public class CouponViewHelper {

    /**
     * Created on the first getInstance call; the class holds no other state.
     */
    private static CouponViewHelper instance = null;
    private CouponViewHelper() {}

    /**
     * Returns the shared instance and creates it while the field is still null.
     */
    public static CouponViewHelper getInstance() {
        if(instance == null) {
            synchronized(CouponViewHelper.class) {
                instance = new CouponViewHelper();
            }
        }
        return instance;
    }

    /**
     * Sets the background of headImage to the icon drawable for the type; for example, FREE uses
     * coupon_style_king2. Any other value keeps the current background.
     */
    public void setCouponIcon(int couponType, View headImage) {
        if(couponType == CouponType.COUPON.ordinal()) {
            headImage.setBackgroundResource(R.drawable.coupon_style_favorable2);
        }
        else if(couponType == CouponType.FREE.ordinal()) {
            headImage.setBackgroundResource(R.drawable.coupon_style_king2);
        }
        else if(couponType == CouponType.DISCOUNT.ordinal()) {
            headImage.setBackgroundResource(R.drawable.coupon_style_discount2);
        }
        else if(couponType == CouponType.GIFT.ordinal()) {
            headImage.setBackgroundResource(R.drawable.coupon_style_gift2);
        }
    }

    /**
     * Gives the toolbar and the three extra views the type's toolbar color and sets the type's
     * wave drawable on couponLayout. The views are touched only when the type matches.
     */
    public void setCouponToolbarBackground(int couponType, Toolbar toolbar, View couponLayout, View view1, View view2, View view3) {
        if(couponType == CouponType.COUPON.ordinal()) {
            toolbar.setBackgroundResource(R.color.toolbar_bg_coupon);
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_common);
            view1.setBackgroundResource(R.color.toolbar_bg_coupon);
            view2.setBackgroundResource(R.color.toolbar_bg_coupon);
            view3.setBackgroundResource(R.color.toolbar_bg_coupon);
        }
        else if(couponType == CouponType.FREE.ordinal()) {
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_free);
            toolbar.setBackgroundResource(R.color.toolbar_bg_free_coupon);
            view1.setBackgroundResource(R.color.toolbar_bg_free_coupon);
            view2.setBackgroundResource(R.color.toolbar_bg_free_coupon);
            view3.setBackgroundResource(R.color.toolbar_bg_free_coupon);
        }
        else if(couponType == CouponType.DISCOUNT.ordinal()) {
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_discount);
            toolbar.setBackgroundResource(R.color.toolbar_bg_discount_coupon);
            view1.setBackgroundResource(R.color.toolbar_bg_discount_coupon);
            view2.setBackgroundResource(R.color.toolbar_bg_discount_coupon);
            view3.setBackgroundResource(R.color.toolbar_bg_discount_coupon);
        }
        else if(couponType == CouponType.GIFT.ordinal()) {
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_gift);
            toolbar.setBackgroundResource(R.color.toolbar_bg_gift_coupon);
            view1.setBackgroundResource(R.color.toolbar_bg_gift_coupon);
            view2.setBackgroundResource(R.color.toolbar_bg_gift_coupon);
            view3.setBackgroundResource(R.color.toolbar_bg_gift_coupon);
        }
    }

    /**
     * Used for layouts with a header TextView. The type's color resource becomes the background of
     * every view in backgrounds and the title's text color, which is resolved through the
     * context's Resources. couponLayout gets the wave drawable.
     */
    public void setCouponToolbarBackground(Context context, int couponType, View couponLayout, TextView headerTitle, View[] backgrounds) {
        if(couponType == CouponType.COUPON.ordinal()) {
            setBackgrounds(backgrounds, R.color.toolbar_bg_coupon);
            headerTitle.setTextColor(context.getResources().getColor(R.color.toolbar_bg_coupon));
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_common);
        }
        else if(couponType == CouponType.FREE.ordinal()) {
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_free);
            setBackgrounds(backgrounds, R.color.toolbar_bg_free_coupon);
            headerTitle.setTextColor(context.getResources().getColor(R.color.toolbar_bg_free_coupon));
        }
        else if(couponType == CouponType.DISCOUNT.ordinal()) {
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_discount);
            setBackgrounds(backgrounds, R.color.toolbar_bg_discount_coupon);
            headerTitle.setTextColor(context.getResources().getColor(R.color.toolbar_bg_discount_coupon));
        }
        else if(couponType == CouponType.GIFT.ordinal()) {
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_gift);
            setBackgrounds(backgrounds, R.color.toolbar_bg_gift_coupon);
            headerTitle.setTextColor(context.getResources().getColor(R.color.toolbar_bg_gift_coupon));
        }
    }

    /**
     * Used for layouts that also style several header texts and a head button. The button drawable
     * differs per type: COUPON uses btn_big_circle_selected, and the other types use
     * btn_coupon_free, btn_coupon_discount or btn_coupon_gift.
     */
    public void setCouponToolbarBackground(Context context, int couponType, View couponLayout, TextView[] headerText, View headButton, View[] backgrounds) {
        if(couponType == CouponType.COUPON.ordinal()) {
            setBackgrounds(backgrounds, R.color.toolbar_bg_coupon);
            setTextColors(headerText, context.getResources().getColor(R.color.toolbar_bg_coupon));
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_common);
            headButton.setBackgroundResource(R.drawable.btn_big_circle_selected);
        }
        else if(couponType == CouponType.FREE.ordinal()) {
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_free);
            setBackgrounds(backgrounds, R.color.toolbar_bg_free_coupon);
            setTextColors(headerText, context.getResources().getColor(R.color.toolbar_bg_free_coupon));
            headButton.setBackgroundResource(R.drawable.btn_coupon_free);
        }
        else if(couponType == CouponType.DISCOUNT.ordinal()) {
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_discount);
            setBackgrounds(backgrounds, R.color.toolbar_bg_discount_coupon);
            setTextColors(headerText, context.getResources().getColor(R.color.toolbar_bg_discount_coupon));
            headButton.setBackgroundResource(R.drawable.btn_coupon_discount);
        }
        else if(couponType == CouponType.GIFT.ordinal()) {
            couponLayout.setBackgroundResource(R.drawable.coupon_wave_gift);
            setBackgrounds(backgrounds, R.color.toolbar_bg_gift_coupon);
            setTextColors(headerText, context.getResources().getColor(R.color.toolbar_bg_gift_coupon));
            headButton.setBackgroundResource(R.drawable.btn_coupon_gift);
        }
    }

    /**
     * Takes an already resolved color value, not a resource id, and applies it to each TextView in
     * order.
     */
    private void setTextColors(TextView[] textViews, int color) {
        for(TextView tv : textViews) {
            tv.setTextColor(color);
        }
    }

    /**
     * Takes a color resource id and applies it as the background of each view; an empty array
     * changes nothing.
     */
    private void setBackgrounds(View[] backgrounds, int id) {
        for(View view : backgrounds) {
            view.setBackgroundResource(id);
        }
    }

    /**
     * The pattern yields minute precision on a 24-hour clock, with dash-separated date parts.
     */
    public String formatPersonalCouponTime(long timestamp) {
        return TimeDialogs.getFormatTime(timestamp, "yyyy-MM-dd HH:mm");
    }

    //设置领取优惠券详情页的标题
    public void setCouponPullDetailMiddleTitle(ActivityBase activity, int couponType) {
        // A null activity makes this call do nothing, and an unmatched type leaves the current
        // title in place.
        if(activity != null) {
            if(couponType == CouponType.COUPON.ordinal()) {
                activity.setToolbarMiddleTitle("领取优惠券");
            }
            else if(couponType == CouponType.FREE.ordinal()) {
                activity.setToolbarMiddleTitle("领取霸王券");
            }
            else if(couponType == CouponType.DISCOUNT.ordinal()) {
                activity.setToolbarMiddleTitle("领取折扣券");
            }
            else if(couponType == CouponType.GIFT.ordinal()) {
                activity.setToolbarMiddleTitle("领取礼品券");
            }
        }
    }

}
