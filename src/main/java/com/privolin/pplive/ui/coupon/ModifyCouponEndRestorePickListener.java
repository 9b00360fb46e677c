/*
 * Receives the end time picked from the dialog seeded with the stored end time. It shows the time
 * as yyyy.MM.dd HH:mm in the modify form's end item and stores the milliseconds in endTime.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.util.TimeDialogs;

class ModifyCouponEndRestorePickListener implements TimePickListener {
    /**
     * This is the click listener, so the activity is reached as owner.owner.
     */
    final ModifyCouponEndClickListener owner;
    ModifyCouponEndRestorePickListener(ModifyCouponEndClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimePicked(long time) {
        this.owner.owner.endTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(time, "yyyy.MM.dd HH:mm"));
        this.owner.owner.endTime = time;
    }

}
