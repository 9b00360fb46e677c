/*
 * Handles taps on the modify form's start-time item by opening a time picker. The picker is seeded
 * with the current time when no start is stored, and with the stored start otherwise. The result
 * flows through a default or restore pick listener into the owner's startTime and startTimeItem.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.util.TimeDialogs;

import java.util.Calendar;

class ModifyCouponStartClickListener implements EditItemView.ItemContentClickListener {
    final ActivityModifyCoupon owner;
    ModifyCouponStartClickListener(ActivityModifyCoupon owner) {
        this.owner = owner;
    }

    @Override
    public void onEidtItemContent1Click() {

        Calendar c = Calendar.getInstance();
        // Only an unset start, value 0, uses the current time. Unlike the free and gift forms,
        // there is no five-minute lead and a past start is kept.
        if(this.owner.startTime == 0){
            TimeDialogs.showTimePickDialog(this.owner.context, c, "开始时间", new ModifyCouponStartDefaultPickListener(this));
        }else{
            TimeDialogs.setCalendar(c, this.owner.startTime);
            TimeDialogs.showTimePickDialog(this.owner.context, c, "开始时间", new ModifyCouponStartRestorePickListener(this));
        }
    }

    @Override
    public void onEidtItemContent2Click() {

    }

    @Override
    public void onEidtItemContent3Click() {

    }
}
