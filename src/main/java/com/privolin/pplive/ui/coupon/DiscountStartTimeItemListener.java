/*
 * Opens the start-time picker for the create-discount-coupon screen, choosing its initial value
 * from the stored startTime, and hands the pick to a listener that writes it back.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.util.TimeDialogs;

import java.util.Calendar;

class DiscountStartTimeItemListener implements EditItemView.ItemContentClickListener {
    final ActivityCreateDiscountCoupon coupon;

    DiscountStartTimeItemListener(ActivityCreateDiscountCoupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public void onEidtItemContent1Click() {
        Calendar cd = Calendar.getInstance();
        // 300000 ms is five minutes. A start of 0 or under five minutes ahead opens the picker at
        // now plus five minutes with seconds zeroed; 10:58:40 gives 11:03:00 as Calendar rolls the
        // minute into the hour.
        if (coupon.startTime == 0 || coupon.startTime < System.currentTimeMillis() + 300000L) {
            cd.set(Calendar.MINUTE, cd.get(Calendar.MINUTE) + 5);//five minute later
            cd.set(Calendar.SECOND, 0);
            TimeDialogs.showTimePickDialog(coupon.context, cd, "开始时间", new DiscountStartTimePickedListener2(this));
        } else {
            TimeDialogs.setCalendar(cd, coupon.startTime);
            TimeDialogs.showTimePickDialog(coupon.context, cd, "开始时间", new DiscountStartTimePickedCallback(this));
        }
    }

    @Override
    public void onEidtItemContent2Click() {

    }

    @Override
    public void onEidtItemContent3Click() {

    }
}
