package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.util.TimeDialogs;

// with initial end time of at least one day later of start time
 class CouponEndTimePickedCallback implements TimePickListener {
    final CouponEndTimeItemListener owner;

    CouponEndTimePickedCallback(CouponEndTimeItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimePicked(long time) {

        // Shows the picked time as yyyy.MM.dd HH:mm and stores it in milliseconds as the end.
        owner.coupon.endTimeView.setEidtItemContent1(TimeDialogs.getFormatTime(time, "yyyy.MM.dd HH:mm"));
        owner.coupon.endTime = time;
    }
}
