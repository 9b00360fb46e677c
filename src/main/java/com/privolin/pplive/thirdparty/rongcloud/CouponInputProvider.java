package com.privolin.pplive.thirdparty.rongcloud;

import android.content.Context;
import android.view.View;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * The chat input button for coupons: a click posts a CouponSelectEvent, on which the chat screen
 * opens the coupon picker; the picked coupon comes back as a CouponMessage.
 */
public class CouponInputProvider extends InputProvider.ExtendProvider {

    public static class CouponSelectEvent {
    }

    public CouponInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "优惠券";
    }

    @Override
    public void onPluginClick(View view) {
        EventBus.getDefault().post(new CouponSelectEvent());
    }
}
