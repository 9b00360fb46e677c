/*
 * Handles taps on the gift form's start-time item by opening a time picker. The picker uses a
 * default time unless a start at least five minutes ahead is already stored. The result flows
 * through a default or restore pick listener into the owner's startTime and startTimeItem.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.util.TimeDialogs;

import java.util.Calendar;

class GiftCouponStartClickListener implements EditItemView.ItemContentClickListener {
    final ActivityCreateGiftCoupon owner;
    GiftCouponStartClickListener(ActivityCreateGiftCoupon owner) {
        this.owner = owner;
    }

    @Override
    public void onEidtItemContent1Click() {

        Calendar c = Calendar.getInstance();
        // 5*60*1000 is 300,000 ms, five minutes. An unset start or one earlier than now plus five
        // minutes falls back to the default.
        if(this.owner.startTime == 0 || this.owner.startTime < System.currentTimeMillis()+5*60*1000){
            // Calendar is lenient, so minute overflow rolls into the hour. For example, 23:57:10
            // becomes 00:02:00 of the next day after the seconds are cleared.
            c.set(Calendar.MINUTE, c.get(Calendar.MINUTE)+5);
            c.set(Calendar.SECOND, 0);
            TimeDialogs.showTimePickDialog(this.owner.context, c, "开始时间", new GiftCouponStartDefaultPickListener(this));
        }else{
            TimeDialogs.setCalendar(c, this.owner.startTime);
            TimeDialogs.showTimePickDialog(this.owner.context, c, "开始时间", new GiftCouponStartRestorePickListener(this));
        }
    }

    @Override
    public void onEidtItemContent2Click() {

    }

    @Override
    public void onEidtItemContent3Click() {

    }
}
