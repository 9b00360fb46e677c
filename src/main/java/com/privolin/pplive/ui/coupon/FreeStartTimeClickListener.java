/*
 * Opens the start-time picker for ActivityModifyFreeCoupon, with an initial value chosen from the
 * stored start time. Separate listeners handle the result for the proposed value and for the
 * reopened stored value.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.util.TimeDialogs;

import java.util.Calendar;

class FreeStartTimeClickListener implements EditItemView.ItemContentClickListener{
    final ActivityModifyFreeCoupon activity;

    FreeStartTimeClickListener(ActivityModifyFreeCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void onEidtItemContent1Click() {
        Calendar c = Calendar.getInstance();
        // Without a start time at least five minutes ahead, suggest now plus five minutes
        if(activity.startTime == 0 || activity.startTime < System.currentTimeMillis() + 5*60*1000) {
            // Because Calendar is lenient, the minute rolls over into the hour: 14:57 becomes
            // minute 62 and is shown as 15:02. The seconds are cleared.
            c.set(Calendar.MINUTE, c.get(Calendar.MINUTE)+5);
            c.set(Calendar.SECOND, 0);
            TimeDialogs.showTimePickDialog(activity.context, c, "开始时间", new FreeStartTimePickedListener(this));
        }else{
            // A start that is still at least five minutes ahead is shown again unchanged.
            TimeDialogs.setCalendar(c, activity.startTime);
            TimeDialogs.showTimePickDialog(activity.context, c, "开始时间", new FreeStartTimePickedAltListener(this));
        }
    }

    @Override
    public void onEidtItemContent2Click() {

    }

    @Override
    public void onEidtItemContent3Click() {

    }
}
