/*
 * Opens the account detail of the coupon's owner. A click stores the owner's dmId in
 * FragmentPersonAccountDetail's static userId and then starts PERSON_ACCOUNT_DETAIL in
 * ActivityDaDongmen.
 */
package com.privolin.pplive.ui.coupon;

import android.view.View;

import com.privolin.pplive.Constants;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.ActivityDaDongmen;
import com.privolin.pplive.ui.FragmentPersonAccountDetail;

class CouponOwnerClickListener implements View.OnClickListener {

    final CouponPackageAdapter2 adapter;
    final Coupon coupon;

    CouponOwnerClickListener(CouponPackageAdapter2 adapter, Coupon coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        //跳转到详情页

        if(coupon != null && coupon.getUser() != null) {
            // The id travels through a static field instead of the Intent, so it must be set
            // before startActivity.
            FragmentPersonAccountDetail.userId = coupon.getUser().getDmId();
            adapter.fragment.hostActivity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        }
    }
}
