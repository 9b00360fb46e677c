/*
 * Takes the start time picked when the dialog opened on an existing start, shows it as yyyy.MM.dd
 * HH:mm on the start-time row and saves it in startTime, which the end-time listener requires to
 * be positive.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.util.TimeDialogs;

class DiscountStartTimePickedAltListener implements TimePickListener {
    final DiscountStartTimeClickListener l;

    DiscountStartTimePickedAltListener(DiscountStartTimeClickListener l) {
        this.l = l;
    }

    @Override
    public void onTimePicked(long time) {
        l.activity.startTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(time, "yyyy.MM.dd HH:mm"));
        l.activity.startTime = time;
    }
}
