/*
 * Handles clicks on the end-time field of the create-coupon screen. With no start time it shows a
 * toast and opens no dialog; otherwise it opens a time picker whose listener writes the pick back
 * into the activity's endTime.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

import java.util.Calendar;

 class CouponEndTimeItemListener implements EditItemView.ItemContentClickListener {
    final ActivityCreateCoupon coupon;

    CouponEndTimeItemListener(ActivityCreateCoupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public void onEidtItemContent1Click() {
        if (coupon.startTime <= 0) { // control the time order
            ToastManager.getInstance().makeToast(coupon.context10, "请先选择开始时间");
            return;
        }

        Calendar cd = Calendar.getInstance();
        // 86400000 ms is one day. With startTime T and an endTime that is 0 or earlier than
        // T+86400000, the picker opens at T+86400000; a later stored endTime is shown as is.
        if (coupon.endTime == 0 || coupon.endTime < coupon.startTime + 86400000L) {  //default to one day after the start time
            TimeDialogs.setCalendar(cd, coupon.startTime + 86400000L);
            TimeDialogs.showTimePickDialog(coupon.context10, cd, "结束时间", new CouponEndTimePickedListener(this));
        } else {
            TimeDialogs.setCalendar(cd, coupon.endTime);
            TimeDialogs.showTimePickDialog(coupon.context10, cd, "结束时间", new CouponEndTimePickedCallback(this));
        }
    }

    @Override
    public void onEidtItemContent2Click() {

    }

    @Override
    public void onEidtItemContent3Click() {

    }
}
