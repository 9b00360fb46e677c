/*
 * Takes the start time picked from the now-plus-five-minutes proposal, writes the formatted
 * yyyy.MM.dd HH:mm text to the start-time row and stores the raw milliseconds in the activity's
 * startTime.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.util.TimeDialogs;

class DiscountStartTimePickedListener implements TimePickListener {
    final DiscountStartTimeClickListener l;

    DiscountStartTimePickedListener(DiscountStartTimeClickListener l) {
        this.l = l;
    }

    @Override
    public void onTimePicked(long time) {
        l.activity.startTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(time, "yyyy.MM.dd HH:mm"));
        l.activity.startTime = time;
    }
}
