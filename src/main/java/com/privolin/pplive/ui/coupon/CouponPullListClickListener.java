/*
 * Opens the account detail screen for the user whose avatar was tapped in the coupon holder list,
 * using the user type captured at bind time.
 */
package com.privolin.pplive.ui.coupon;

import android.view.View;

import com.privolin.pplive.Constants;
import com.privolin.pplive.model.User;
import com.privolin.pplive.ui.ActivityDaDongmen;
import com.privolin.pplive.ui.FragmentPersonAccountDetail;
import com.privolin.pplive.ui.FragmentSellerAccountDetail;

class CouponPullListClickListener implements View.OnClickListener {
    final CouponPullListAdapter owner;
    final int type;
    final User user;

    CouponPullListClickListener(CouponPullListAdapter owner, int type, User user) {
        this.owner = owner;
        this.type = type;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Only type 1 goes to the person page; any other value goes to the seller page. The id
        // goes into a static field right before launch, so each tap overwrites it.
        if (type == 1) {
            FragmentPersonAccountDetail.userId = user.getDmId();
            owner.list.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        } else {
            FragmentSellerAccountDetail.userId = user.getDmId();
            owner.list.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        }
    }
}
