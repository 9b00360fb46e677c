/*
 * A click on a free ticket row switches the host activity to the fragment registered for
 * GET_COUPON_DETAIL inside activityMyAccountContainer. The tapped view is ignored, so every row
 * opens the same fragment.
 */
package com.privolin.pplive.ui.coupon;

import android.view.View;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;

class FreeTicketClickListener implements View.OnClickListener {

    final FreeTicketsAdapter adapter;

    FreeTicketClickListener(FreeTicketsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.hostActivity.switchFragment(adapter.fragment.hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.GET_COUPON_DETAIL), R.id.activityMyAccountContainer, true, false);
    }
}
