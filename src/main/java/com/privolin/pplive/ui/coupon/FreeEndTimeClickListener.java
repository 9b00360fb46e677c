/*
 * Opens a time picker when the end-time row of ActivityModifyFreeCoupon is tapped, and refuses
 * until a start time is set. The initial value depends on whether the stored end time is already
 * far enough past the start, and that choice selects which listener receives the result.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

import java.util.Calendar;

class FreeEndTimeClickListener implements EditItemView.ItemContentClickListener{

    final ActivityModifyFreeCoupon activity;

    FreeEndTimeClickListener(ActivityModifyFreeCoupon activity) {
        this.activity = activity;
    }

    @Override
    public void onEidtItemContent1Click() {
        // Zero or a negative value means no start time has been chosen, so a toast asks for one
        // and the method returns without a dialog.
        if(activity.startTime <= 0) {
            ToastManager.getInstance().makeToast(activity.context, "请先选择开始时间");
        }else{
            Calendar c = Calendar.getInstance();
            // The end time must lie at least one day after the start time
            if(activity.endTime == 0 || activity.endTime < activity.startTime + 24*60*60*1000){
                // The proposal is the start plus 86,400,000 ms (24*60*60*1000): a start at 09:30
                // opens the picker at 09:30 on the following day.
                TimeDialogs.setCalendar(c, activity.startTime + 24 * 60 * 60 * 1000);
                TimeDialogs.showTimePickDialog(activity.context, c, "结束时间", new FreeEndTimeDefaultPickedListener(this));
            }else {
                // A valid existing end time is shown again as it is.
                TimeDialogs.setCalendar(c, activity.endTime);
                TimeDialogs.showTimePickDialog(activity.context, c, "结束时间", new FreeEndTimePickedListener(this));
            }

        }
    }

    /**
     * Only the first content slot is handled; the second and third callbacks do nothing.
     */
    @Override
    public void onEidtItemContent2Click() {

    }

    @Override
    public void onEidtItemContent3Click() {

    }
}
