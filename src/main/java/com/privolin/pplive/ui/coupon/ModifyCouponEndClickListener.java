/*
 * Handles taps on the end-time item of the modify coupon form. A start time must exist before any
 * dialog opens. The time picker is seeded either thirty minutes after the start or at the stored
 * end time. The picked value comes back through one of two pick listeners, each writing the
 * owner's endTime and endTimeItem.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.ui.customeview.EditItemView;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.util.ToastManager;

import java.util.Calendar;

class ModifyCouponEndClickListener  implements EditItemView.ItemContentClickListener {
    final ActivityModifyCoupon owner;
    ModifyCouponEndClickListener(ActivityModifyCoupon owner) {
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
        // 30*60*1000 is 1,800,000 ms, thirty minutes. An unset end, or one earlier than start plus
        // thirty minutes, opens the picker at that point. For example, a start of 18:00 opens it
        // at 18:30.
        if(this.owner.endTime == 0 || this.owner.endTime < this.owner.startTime + 30*60*1000){
            TimeDialogs.setCalendar(c, this.owner.startTime+30*60*1000);
            TimeDialogs.showTimePickDialog(this.owner.context, c, "结束时间", new ModifyCouponEndDefaultPickListener(this));
        }else{
            TimeDialogs.setCalendar(c, this.owner.endTime);
            TimeDialogs.showTimePickDialog(this.owner.context, c, "结束时间", new ModifyCouponEndRestorePickListener(this));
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
