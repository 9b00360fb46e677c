package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.model.UserDynamic;

/**
 * The praise entry of the praise popup. Only a dynamic not yet praised is sent; the reply is
 * handled for the row in activity.position.
 */
class PraiseClickListener implements View.OnClickListener {

    final ActivityMyDynamic activity;
    final UserDynamic dynamic;

    PraiseClickListener(ActivityMyDynamic activity, UserDynamic dynamic) {
        this.activity = activity;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View v) {
        activity.praisePopup.dismiss();
        if (!dynamic.getIsPraise()) {
            activity.praiseDynamic2(dynamic.getDmId());
        }
    }
}
