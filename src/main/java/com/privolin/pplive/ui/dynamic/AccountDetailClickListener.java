/*
 * Opens the account page of the user shown in a dynamic-detail item. The user's type picks the
 * person or seller fragment, the user's id goes into that fragment's static field, and the
 * holder's activity opens the fragment inside ActivityDaDongmen.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.Constants;
import com.privolin.pplive.model.Puser;
import com.privolin.pplive.ui.ActivityDaDongmen;
import com.privolin.pplive.ui.FragmentPersonAccountDetail;
import com.privolin.pplive.ui.FragmentSellerAccountDetail;

class AccountDetailClickListener implements View.OnClickListener {
    
    final ActivityDynamicDetail.DynamicDetailItemHolder item;
    final Puser puser;
    
    AccountDetailClickListener(ActivityDynamicDetail.DynamicDetailItemHolder item, Puser puser) {
        this.item = item;
        this.puser = puser;
    }
    
    @Override
    public void onClick(View v) {
        // Only type 1 leads to the person page; every other value, including unexpected ones,
        // leads to the seller page.
        if (puser.getUserType() == 1) { // 个人
            // The call below carries only the fragment id and the host class, so this static field
            // is where the user id is put; a later click overwrites it.
            FragmentPersonAccountDetail.userId = puser.getDmId();
            item.activity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        } else {
            FragmentSellerAccountDetail.userId = puser.getDmId();
            item.activity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        }
    }
}
