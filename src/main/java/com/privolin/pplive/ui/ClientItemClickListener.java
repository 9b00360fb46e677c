/*
 * Opens an account detail screen for a customer row on the client-manage fragment, choosing person
 * or seller detail from the value passed as position.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.Constants;
import com.privolin.pplive.model.User;

    class ClientItemClickListener implements View.OnClickListener {

        final FragmentClientManage manage;
        final int position;
        final User user;

        ClientItemClickListener(FragmentClientManage manage, int position, User user) {
            this.manage = manage;
            this.position = position;
            this.user = user;
        }

        @Override
        public void onClick(View v) {

        // The position value picks the account kind: 1 opens person detail, 2 opens seller detail,
        // and any other value does nothing.
        switch (position){
            case 1:
                //. 个人账户
                if(manage.hostActivity != null){
                    // The user's id is written to the detail fragment's static field before the
                    // activity is started. Nothing happens in either case when the host activity
                    // is null.
                    FragmentPersonAccountDetail.userId = user.getDmId();
                    manage.hostActivity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityContacts.class);
                }
                break;
            case 2:
                //. 商家账户
                if(manage.hostActivity != null){
                    FragmentSellerAccountDetail.userId = user.getDmId();
                    manage.hostActivity.startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityContacts.class);
                }
                break;
            }
        }
    }
