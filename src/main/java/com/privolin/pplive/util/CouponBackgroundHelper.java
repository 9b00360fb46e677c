package com.privolin.pplive.util;

import android.content.Context;
import android.view.View;

import com.privolin.pplive.model.LoginUser;

/**
 * Helpers of the coupon and photo screens.
 */
public class CouponBackgroundHelper {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The cloud key "<dmId>/<unique>.jpeg" for an image of the user; null without a user. */
    public static String generateImageCloudKey(LoginUser loginUser) {
        if (loginUser == null || loginUser.getUser() == null) {
            return null;
        }
        return loginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() + ".jpeg";
    }

    /** The coupon card background of the coupon type (see CouponUtils). */
    public static void setCouponBackground(Context context, View view, int couponType) {
        CouponUtils.setCouponBackground(context, view, null, null, couponType);
    }

    public static boolean isTimeExpired(long endTime) {
        return TimeDialogs.timeExpired(endTime);
    }
}
