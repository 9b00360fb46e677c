package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.model.UserDynamic;

/**
 * Set on the praiser names of a dynamic with 10 or more praisers: loads the next page of
 * praisers, which the reply appends to the shown list.
 */
class DynamicDeleteClickListener implements View.OnClickListener {

    final ActivityMyDynamic activity;
    final UserDynamic dynamic;

    DynamicDeleteClickListener(ActivityMyDynamic activity, UserDynamic dynamic) {
        this.activity = activity;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View v) {
        activity.showLoadingDialog();
        activity.loadPraises(dynamic.getDmId());
    }
}
