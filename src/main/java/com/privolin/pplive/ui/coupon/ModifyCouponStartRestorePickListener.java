/*
 * Receives the start time picked from the dialog seeded with the stored start. It shows the time
 * as yyyy.MM.dd HH:mm in the modify form's start item and stores the milliseconds in startTime,
 * which the end-time check reads.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.util.TimeDialogs;

class ModifyCouponStartRestorePickListener implements TimePickListener {
    final ModifyCouponStartClickListener owner;
    ModifyCouponStartRestorePickListener(ModifyCouponStartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimePicked(long time) {
        this.owner.owner.startTimeItem.setEidtItemContent1(TimeDialogs.getFormatTime(time, "yyyy.MM.dd HH:mm"));
        this.owner.owner.startTime = time;
    }

}
