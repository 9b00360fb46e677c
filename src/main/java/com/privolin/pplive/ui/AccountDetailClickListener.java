/*
 * Click handler for a nearby-person item that opens an account detail screen inside
 * ActivityContacts. The type fixed at construction picks the person or the seller detail screen.
 * The user's id reaches that screen through a static field on its class, so the field is set
 * before the start call.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.Constants;
import com.privolin.pplive.model.User;

class AccountDetailClickListener implements View.OnClickListener {
    
    final FragmentNearbyPerson fragment;
    final int type;
    final User user;
    
    AccountDetailClickListener(FragmentNearbyPerson host, int type, User user) {
        this.fragment = host;
        this.type = type;
        this.user = user;
    }
    
    @Override
    public void onClick(View v) {
        // Type 1 opens the person detail and type 2 the seller detail; any other type does
        // nothing. Either case is skipped when the fragment has no host activity.
        switch (type) {
            case 1:
                if (fragment.hostActivity != null) {
                    // The id can only travel through this static field, because startActivity
                    // receives just the screen id and the activity class.
                    FragmentPersonAccountDetail.userId = user.getDmId();
                    fragment.hostActivity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL,
                                                        ActivityContacts.class);
                }
                break;
            case 2:
                if (fragment.hostActivity != null) {
                    FragmentSellerAccountDetail.userId = user.getDmId();
                    fragment.hostActivity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL,
                                                        ActivityContacts.class);
                }
                break;
            default:
                break;
        }
    }
}
