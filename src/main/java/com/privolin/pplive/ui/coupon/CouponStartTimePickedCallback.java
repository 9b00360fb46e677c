/*
 * Receives the time chosen in the start-time picker, shows it in startTimeView formatted as
 * yyyy.MM.dd HH:mm, and saves the raw milliseconds as the activity's startTime.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.util.TimeDialogs;

// with initial start time of the previously picked start time
 class CouponStartTimePickedCallback implements TimePickListener {
    final CouponStartTimeItemListener owner;

    CouponStartTimePickedCallback(CouponStartTimeItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimePicked(long time) {
        owner.coupon.startTimeView.setEidtItemContent1(TimeDialogs.getFormatTime(time, "yyyy.MM.dd HH:mm"));
        owner.coupon.startTime = time;
    }
}
