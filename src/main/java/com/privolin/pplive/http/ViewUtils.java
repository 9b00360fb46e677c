/*
 * Static helpers that style TextViews: limiting input length, choosing coupon status backgrounds,
 * rotating an expired label, and showing a user's category tag or sex label. They keep no state
 * and write only to the views passed in.
 */
package com.privolin.pplive.http;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.CatergoryTag;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.IndustryCatergory;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserCoupon;

import java.util.List;

public class ViewUtils {

    /**
     * Replaces any filters already on the view with one LengthFilter, so maxWords limits
     * characters, not words.
     */
    public static void setMaxInputWords(TextView inputView, int maxWords) {
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxWords);
        inputView.setFilters(filters);
    }

    /**
     * Expiry wins over publish status. Otherwise status 1 shows the published image, 2 the
     * withdrawn one, and any other value the publish image. The three methods below follow the
     * same order with their own images.
     */
    public static void setDiscountCouponStatus(Context context, TextView statusTextView, Coupon coupon) {
        if (coupon.isFailure()) {
            statusTextView.setBackgroundResource(R.drawable.coupons_expired);
        } else {
            if (coupon.getPublishStatus() == 1) {
                statusTextView.setBackgroundResource(R.drawable.discount_coupons_published);
            } else if (coupon.getPublishStatus() == 2) {
                statusTextView.setBackgroundResource(R.drawable.coupon_withdraw);
            } else {
                statusTextView.setBackgroundResource(R.drawable.discount_coupons_publish);

            }
        }
    }

    /**
     * Draws from the gift_coupons images, while setGiftCouponStatus below draws from the
     * free_coupons ones.
     */
    public static void setFreeCouponStatus(Context context, TextView statusTextView, Coupon coupon) {
        if (coupon.isFailure()) {
            statusTextView.setBackgroundResource(R.drawable.coupons_expired);
        } else {
            if (coupon.getPublishStatus() == 1) {
                statusTextView.setBackgroundResource(R.drawable.gift_coupons_published);
            } else if (coupon.getPublishStatus() == 2) {
                statusTextView.setBackgroundResource(R.drawable.coupon_withdraw);
            } else {
                statusTextView.setBackgroundResource(R.drawable.gift_coupons_publish);
            }
        }
    }

    public static void setGiftCouponStatus(Context context, TextView statusTextView, Coupon coupon) {
        if (coupon.isFailure()) {
            statusTextView.setBackgroundResource(R.drawable.coupons_expired);
        } else {
            if (coupon.getPublishStatus() == 1) {
                statusTextView.setBackgroundResource(R.drawable.free_coupons_published);
            } else if (coupon.getPublishStatus() == 2) {
                statusTextView.setBackgroundResource(R.drawable.coupon_withdraw);
            } else {
                statusTextView.setBackgroundResource(R.drawable.free_coupons_publish);
            }
        }
    }

    /**
     * Same rule, using the plain coupons images.
     */
    public static void setYCouponStatus(Context context, TextView statusTextView, Coupon coupon) {

        if (coupon.isFailure()) {
            statusTextView.setBackgroundResource(R.drawable.coupons_expired);
        } else {
            if (coupon.getPublishStatus() == 1) {
                statusTextView.setBackgroundResource(R.drawable.coupons_published);
            } else if (coupon.getPublishStatus() == 2) {
                statusTextView.setBackgroundResource(R.drawable.coupon_withdraw);
            } else {
                statusTextView.setBackgroundResource(R.drawable.coupons_publish);
            }
        }
    }

    /**
     * 用户个人领取项目中优惠券的状态
     */
    public static void setPersonalCouponStatus(Context context, TextView statusTextView, UserCoupon coupon) {
        // An expired coupon shows the expired image whatever its use status. Otherwise the label
        // is visible only when useStatus equals Constants.stateReady. Every branch sets
        // visibility, so a label hidden by an earlier call on the same view is shown again when
        // needed.
        if (coupon.getCoupon().isFailure()) {
            statusTextView.setBackgroundResource(R.drawable.coupon_status_expired);
            statusTextView.setVisibility(View.VISIBLE);
        } else {

            if (coupon.getUseStatus() == Constants.stateReady) {
                statusTextView.setBackgroundResource(R.drawable.coupon_status_used);
                statusTextView.setVisibility(View.VISIBLE);
            } else {
                statusTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置过期优惠券 “过期” text 旋转 45 度
     */
    public static void setCouponExpiredRotate(Context context, TextView rotateTextView) {

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_right_45dp_no_duration_anim);
        // setFillAfter keeps the rotated end state once the animation ends. setAnimation attaches
        // the animation to the view instead of calling startAnimation.
        anim.setFillAfter(true);
        rotateTextView.setAnimation(anim);

    }

    public static void setSexBackground(TextView textView, int sex) {
        textView.setBackgroundResource(R.drawable.seller_bg_normal);
        // Only 0 gives the female label. Every other value, including unexpected ones, gives the
        // male label. Both labels carry a space on each side.
        String sexStr = sex == 0 ? " 女 " : " 男 ";
        textView.setText(sexStr);
    }

    public static void setDynamicTag(TextView textView, User user) {
        // A null view or user leaves the view untouched.
        if (user != null && textView != null) {
            List<IndustryCatergory> catergorys = user.getCategorys();
            if (catergorys != null && catergorys.size() > 0) {
                textView.setTextColor(textView.getResources().getColor(R.color.theme_text_color));
                // Only the first category is shown. Its first tag name is preferred, with the
                // category name as fallback when it has no tags. For example, a first category A
                // with tags [x, y] shows x, and A with no tags shows A.
                IndustryCatergory catergory = catergorys.get(0);
                List<CatergoryTag> tags = catergory.getCategoryList();
                if (tags == null || tags.size() == 0) {
                    textView.setText(catergory.getName());
                } else {
                    if (tags != null && tags.size() > 0) {
                        textView.setText(tags.get(0).getName());
                    }

                }
            } else {
                // With no categories, the sex label replaces the tag and sets the seller
                // background, which the category branch never sets. The theme text color from that
                // branch is not applied here.
                setSexBackground(textView, user.getSex());
            }
        }

    }

}
