/*
 * Takes the end time picked from the one-day-after-start proposal, shows it as yyyy.MM.dd HH:mm on
 * the end-time row and stores it in endTime, which the next end-time tap checks against the start.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.util.TimeDialogs;

class DiscountEndTimeDefaultPickedListener implements TimePickListener {
    final DiscountEndTimeClickListener l;

    DiscountEndTimeDefaultPickedListener(DiscountEndTimeClickListener l) {
        this.l = l;
    }

    @Override
    public void onTimePicked(long time) {
        l.activity.endTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(time, "yyyy.MM.dd HH:mm"));
        l.activity.endTime = time;
    }
}
