/*
 * Takes an end time picked from the reopened stored value and, the same as the default listener,
 * shows it in yyyy.MM.dd HH:mm form and saves it in the activity's endTime.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.util.TimeDialogs;

class GiftEndTimePickedListener implements TimePickListener {
    final GiftEndTimeClickListener l;

    GiftEndTimePickedListener(GiftEndTimeClickListener l) {
        this.l = l;
    }

    @Override
    public void onTimePicked(long time) {
        l.activity.endTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(time, "yyyy.MM.dd HH:mm"));
        l.activity.endTime = time;
    }
}
