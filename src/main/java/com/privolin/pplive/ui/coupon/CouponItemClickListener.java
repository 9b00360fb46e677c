/*
 * Handles a tap on one coupon in the coupon package list, choosing one of three modes from flags
 * on the owning activity. In select mode it posts a chat CouponMessage on the default EventBus, or
 * shows a toast, and then finishes the activity. In publish mode it opens the publish screen, the
 * seller coupon detail or an expired-coupon dialog, based on failure and publish status. Otherwise
 * it opens the detail screen that matches the coupon type, storing selectedIndex first; detail
 * screens use request code 5 and the publish screen code 6.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.thirdparty.rongcloud.CouponMessage;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.dynamic.ActivityPublishDynamicCoupon;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.wigdet.ConfirmDialog2;

import de.greenrobot.event.EventBus;

class CouponItemClickListener implements View.OnClickListener {

    final CouponPackageAdapter owner;
    final Coupon coupon;
    /**
     * Adapter position of the tapped row. It is written into the activity's selectedIndex and, in
     * publish mode, used to read the coupon from the activity's coupons list.
     */
    final int position;

    CouponItemClickListener(CouponPackageAdapter owner, Coupon coupon, int position) {
        this.owner = owner;
        this.coupon = coupon;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if(owner.activity.selectCoupon) {
            //发送优惠券
            if(coupon != null && coupon.getPublishStatus() == 1) {
                // Only a coupon with publish status 1 can be sent. The cached login user decides
                // whether the message is marked as coming from a merchant, which is user type 2.
                LoginUser user = ActivityBase.getCachedLoginUser();
                if(user != null && user.getUser() != null) {
                    CouponMessage message = new CouponMessage();
                    message.setIsFromMerchant(user.getUser().getUserType() == 2);
                    // Only the fields the chat card shows are copied into the new Coupon.
                    Coupon coupon2 = new Coupon();
                    coupon2.setDmId(coupon.getDmId());
                    coupon2.setType(coupon.getType());
                    coupon2.setName(coupon.getName());
                    coupon2.setEndTime(coupon.getEndTime());
                    coupon2.setMeasure(coupon.getMeasure());
                    message.setCoupon(coupon2);
                    // The message is only posted on the default EventBus; whatever subscriber is
                    // registered there does the sending.
                    EventBus.getDefault().post(message);
                }
                else {
                    ToastManager.getInstance().makeToast(owner.activity, "数据读取错误");
                    // Returning here skips finish(), so the activity stays open when the login
                    // user can't be read. The sent path and the rejected-coupon path both reach
                    // finish().
                    return;
                }
            }
            else {
                ToastManager.getInstance().makeToast(owner.activity, "当前优惠券暂不能发送");
            }
            owner.activity.finish();
        }
        else if(owner.activity.isPublish) {
            // A coupon that has not failed goes to the publish screen when its status is 1 and to
            // the seller detail when its status is 0. A failed coupon, or one with any other
            // status, gets the expired alert.
            if(!coupon.isFailure() && coupon.getPublishStatus() == 1) {
                //发布优惠券
                Intent intent = new Intent(owner.activity.context, ActivityPublishDynamicCoupon.class);
                intent.putExtra("coupon", coupon);
                owner.activity.startActivityForResult(intent, 6);
            }
            else if(!coupon.isFailure() && coupon.getPublishStatus() == 0) {
                owner.activity.selectedIndex = position;
                //查看优惠券
                Intent intent = new Intent(owner.activity.context, ActivitySellerCouponDetail.class);
                intent.putExtra("com.yw01.lovefree.ui.coupon_coupon_id", ((Coupon) owner.activity.coupons.get(position)).getDmId());
                owner.activity.startActivityForResult(intent, 5);
            }
            else {
                // The dialog is stored on the adapter in footerView2 before show(), and
                // DismissDialogClickListener receives this listener rather than the dialog.
                owner.footerView2 = new ConfirmDialog2(owner.activity.context, owner.activity.getString(R.string.alert_coupon_expired), "确定", new DismissDialogClickListener(this));
                owner.footerView2.show();
            }
        }
        else {
            owner.activity.selectedIndex = position;
            //查看
            Intent intent = null;
            // The type is compared with CouponType ordinals, so the stored int must follow the
            // enum's declaration order. A type that matches none of the four leaves intent null,
            // and nothing is started.
            int couponType = coupon.getType();
            if(couponType == CouponType.COUPON.ordinal()) {
                intent = new Intent(owner.activity.context, ActivitySellerCouponDetail.class);
            }
            else if(couponType == CouponType.FREE.ordinal()) {
                intent = new Intent(owner.activity.context, ActivitySellerFreeCouponDetail.class);
            }
            else if(couponType == CouponType.DISCOUNT.ordinal()) {
                intent = new Intent(owner.activity.context, ActivitySellerDiscountCouponDetail.class);
            }
            else if(couponType == CouponType.GIFT.ordinal()) {
                intent = new Intent(owner.activity.context, ActivitySellerGiftCouponDetail.class);
            }
            if(intent != null) {
                intent.putExtra("com.yw01.lovefree.ui.coupon_coupon_id", coupon.getDmId());
                // This uses the same request code 5 as the publish-mode detail screen.
                owner.activity.startActivityForResult(intent, 5);
            }
        }

    }
}
