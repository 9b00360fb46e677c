/*
 * Opens the detail view for a contact-search result. Person accounts open in a new activity, and
 * every other user type is pushed as a seller fragment into the search screen's container.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.model.User;

    class ContactItemClickListener implements View.OnClickListener {

        final ContactsSearchAdapter adapter;
        final User user;

        ContactItemClickListener(ContactsSearchAdapter adapter, User user) {
            this.adapter = adapter;
            this.user = user;
        }

        @Override
        public void onClick(View v) {

        // Only user type 1 counts as a person account; any other type, not just a seller type,
        // takes the seller branch.
        if (user.getUserType() == 1) {
                //. 个人账户
                FragmentPersonAccountDetail.userId = user.getDmId();
                if (adapter.search.hostActivity != null)
                    adapter.search.hostActivity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
            } else {
                //. 商家账户
                if (adapter.search.hostActivity != null) {
                    FragmentSellerAccountDetail detail = new FragmentSellerAccountDetail();
                    FragmentSellerAccountDetail.userId = user.getDmId();
                    // The seller detail is added inside the search activity's container instead of
                    // starting a new activity. Its id is written to the static field before the
                    // fragment is added.
                    adapter.search.addFragmentNext(R.id.activityContactsSearchContainer, detail);
                }
            }
        }
    }
