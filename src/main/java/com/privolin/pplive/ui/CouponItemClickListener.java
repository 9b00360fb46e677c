/*
 * Handles a tap on a coupon row according to the owning activity's mode. selectMode is checked
 * before publishMode, and when neither is set the coupon's type picks a detail screen. The adapter
 * supplies the activity through owner and keeps the expired-coupon dialog in its loader field.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.thirdparty.rongcloud.CouponMessage;
import com.privolin.pplive.ui.coupon.ActivitySellerCouponDetail;
import com.privolin.pplive.ui.coupon.ActivitySellerDiscountCouponDetail;
import com.privolin.pplive.ui.coupon.ActivitySellerFreeCouponDetail;
import com.privolin.pplive.ui.coupon.ActivitySellerGiftCouponDetail;
import com.privolin.pplive.ui.coupon.CouponType;
import com.privolin.pplive.ui.dynamic.ActivityPublishDynamicCoupon;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.ConfirmDialog2;

import de.greenrobot.event.EventBus;

/**
 * Click on one coupon of ActivityAllCouponPackage. In select mode a published coupon is sent to
 * the chat; in publish mode a published coupon opens the dynamic publishing (REQUEST_DYNAMIC 6);
 * otherwise the detail screen of its type opens (REQUEST_EDIT 5).
 */
class CouponItemClickListener implements View.OnClickListener {

    final AllCouponAdapter adapter;
    final Coupon coupon;
    final int position;

    CouponItemClickListener(AllCouponAdapter adapter, Coupon coupon, int position) {
        this.adapter = adapter;
        this.coupon = coupon;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ActivityAllCouponPackage activity = adapter.owner;
        // In select mode the screen closes after the tap whether or not a message was posted. Only
        // a missing login user returns early and leaves the screen open.
        if (activity.selectMode) {
            if (coupon.getPublishStatus() == 1) {
                LoginUser user = ActivityBase.getCachedLoginUser();
                if (user == null || user.getUser() == null) {
                    ToastManager.getInstance().makeToast(activity, "数据读取错误");
                    return;
                }
                CouponMessage message = new CouponMessage();
                // User type 2 marks the sender as a merchant.
                message.setIsFromMerchant(user.getUser().getUserType() == 2);
                message.setCoupon(coupon);
                // The coupon reaches its receiver only through the default EventBus; this listener
                // holds no reference to whoever subscribes.
                EventBus.getDefault().post(message);
            } else {
                ToastManager.getInstance().makeToast(activity, "当前优惠券暂不能发送");
            }
            activity.finish();
        } else if (activity.publishMode) {
            // A coupon opens publishing only when it has not failed and is published (status 1).
            // For example, a published but failed coupon still gets the expired dialog.
            if (!coupon.isFailure() && coupon.getPublishStatus() == 1) {
                Intent intent = new Intent(activity, ActivityPublishDynamicCoupon.class);
                intent.putExtra("coupon", coupon);
                activity.startActivityForResult(intent, 6);
            } else {
                // The dialog is stored on adapter.loader and replaces any dialog kept there
                // before.
                adapter.loader = new ConfirmDialog2(activity, activity.getString(R.string.alert_coupon_expired), "确定",
                        new DialogButtonListener(this));
                adapter.loader.show();
            }
        } else {
            Intent intent = null;
            int type = coupon.getType();
            // The stored type is compared with CouponType ordinals, so reordering that enum
            // changes which screen a coupon opens. A type that matches none of the four opens
            // nothing.
            if (type == CouponType.COUPON.ordinal()) {
                intent = new Intent(activity, ActivitySellerCouponDetail.class);
            } else if (type == CouponType.FREE.ordinal()) {
                intent = new Intent(activity, ActivitySellerFreeCouponDetail.class);
            } else if (type == CouponType.DISCOUNT.ordinal()) {
                intent = new Intent(activity, ActivitySellerDiscountCouponDetail.class);
            } else if (type == CouponType.GIFT.ordinal()) {
                intent = new Intent(activity, ActivitySellerGiftCouponDetail.class);
            }
            if (intent != null) {
                // The edited coupon that comes back replaces this row.
                activity.selectedPosition = position;
                intent.putExtra("com.yw01.lovefree.ui.coupon_coupon_id", coupon.getDmId());
                activity.startActivityForResult(intent, 5);
            }
        }
    }
}
