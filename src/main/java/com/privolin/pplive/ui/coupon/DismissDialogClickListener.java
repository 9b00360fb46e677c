/*
 * When the confirm dialog's button is clicked, dismisses footerView2 on the owner of the parent
 * CouponItemClickListener.
 */
package com.privolin.pplive.ui.coupon;

import com.privolin.pplive.wigdet.ConfirmDialog2;

class DismissDialogClickListener implements ConfirmDialog2.ButtonClickListener{
    final CouponItemClickListener parent;

    DismissDialogClickListener(CouponItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onButtonClick() {
        parent.owner.footerView2.dismiss();
    }
}
