/*
 * Opens the person account detail screen for one user through the ticket detail fragment's host
 * activity.
 */
package com.privolin.pplive.ui.coupon;

import android.view.View;

import com.privolin.pplive.Constants;
import com.privolin.pplive.model.User;
import com.privolin.pplive.ui.ActivityDaDongmen;
import com.privolin.pplive.ui.FragmentPersonAccountDetail;

class PersonAccountClickListener implements View.OnClickListener {
    final FragmentGetTickertDetail detail;
    final User user;

    PersonAccountClickListener(FragmentGetTickertDetail detail, User user) {
        this.detail = detail;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // A null user makes the tap do nothing. Otherwise the id goes into a static field before
        // the screen starts, replacing any earlier value.
        if (user != null) {
            FragmentPersonAccountDetail.userId = user.getDmId();
            detail.hostActivity.startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
        }
    }
}
