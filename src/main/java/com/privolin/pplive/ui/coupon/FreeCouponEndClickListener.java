/*
 * Handles taps on the end-time item of the free coupon form. A start time must exist before any
 * dialog opens. The time picker is seeded either one day after the start or at the stored end
 * time. The picked value comes back through one of two pick listeners, each writing the owner's
 * endTime and endTimeView.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

import java.util.Calendar;

class FreeCouponEndClickListener  implements EditItemView.ItemContentClickListener {
    final ActivityCreateFreeCoupon owner;
    FreeCouponEndClickListener(ActivityCreateFreeCoupon owner) {
        this.owner = owner;
    }

    @Override
    public void onEidtItemContent1Click() {
        // A non-positive startTime means no start has been picked. A toast is shown and no dialog
        // opens.
        if(this.owner.startTime <= 0){
            ToastManager.getInstance().makeToast(this.owner.context, "请先选择开始时间");
            return;
        }

        Calendar c = Calendar.getInstance();
        // 24*60*60*1000 is 86,400,000 ms, one day. If the end is unset or earlier than start plus
        // a day, the picker opens at that point. For example, a start of 10:00 opens the picker at
        // 10:00 the next day.
        if(this.owner.endTime == 0 || this.owner.endTime < this.owner.startTime + 24*60*60*1000){
            TimeDialogs.setCalendar(c, this.owner.startTime+24*60*60*1000);
            TimeDialogs.showTimePickDialog(this.owner.context, c, "结束时间", new FreeCouponEndDefaultPickListener(this));
        }else{
            TimeDialogs.setCalendar(c, this.owner.endTime);
            TimeDialogs.showTimePickDialog(this.owner.context, c, "结束时间", new FreeCouponEndRestorePickListener(this));
        }
    }

    /**
     * The second and third content slots ignore taps.
     */
    @Override
    public void onEidtItemContent2Click() {

    }

    @Override
    public void onEidtItemContent3Click() {

    }
}
