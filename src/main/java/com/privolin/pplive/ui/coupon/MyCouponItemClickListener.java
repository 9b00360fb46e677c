/*
 * Handles a tap on a row of the user's coupon list in one of two ways, chosen by the activity's
 * selectMode flag. In select mode it builds a trimmed copy of the tapped record, posts it as a
 * CouponMessage on the default EventBus and closes the list. Otherwise it opens
 * ActivityPersonalCouponDetail with the full record.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.UserCoupon;
import com.privolin.pplive.thirdparty.rongcloud.CouponMessage;
import com.privolin.pplive.util.ToastManager;

import de.greenrobot.event.EventBus;

class MyCouponItemClickListener implements View.OnClickListener{

    final MyCouponAdapter adapter;
    final UserCoupon coupon;

    MyCouponItemClickListener(MyCouponAdapter adapter, UserCoupon coupon){
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.selectMode) {
            if (coupon != null && coupon.getCoupon() != null) {
                // Only the two ids, measure, name, end time, type, use status and coupon code are
                // copied into new objects, so subscribers get these fields and nothing else from
                // the record.
                CouponMessage couponMessage = new CouponMessage();
                UserCoupon couponRecord = new UserCoupon();
                Coupon couponInfo = new Coupon();
                Coupon coupon1 = coupon.getCoupon();

                couponInfo.setDmId(coupon1.getDmId());
                couponInfo.setMeasure(coupon1.getMeasure());
                couponInfo.setName(coupon1.getName());
                couponInfo.setEndTime(coupon1.getEndTime());
                couponInfo.setType(coupon1.getType());

                couponRecord.setDmId(coupon.getDmId());
                couponRecord.setUseStatus(coupon.getUseStatus());
                couponRecord.setCoupon(couponInfo);
                couponRecord.setCouponCode(coupon.getCouponCode());
                couponMessage.setRecord(couponRecord);
                // The message is flagged as not coming from a merchant.
                couponMessage.setIsFromMerchant(false);

                EventBus.getDefault().post(couponMessage);
            } else {
                ToastManager.getInstance().makeToast(adapter.activity, "数据错误");
            }
            // In select mode the screen closes both after a successful post and after the
            // data-error toast.
            adapter.activity.finish();
        } else {
            if (coupon != null) {
                // Outside select mode a null record is ignored; any other record is passed to the
                // detail screen under the key userCoupon.
                Intent detailIntent = new Intent(adapter.activity.activityContext, ActivityPersonalCouponDetail.class);
                detailIntent.putExtra("userCoupon", coupon);
                adapter.activity.startActivity(detailIntent);
            }
        }
    }
}
