package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.model.UserDynamic;

/**
 * Opens the detail page of this dynamic, bound to the activity instead of an adapter.
 */
class ActivityDynamicOptionsListener implements View.OnClickListener {
    
    final ActivityDynamic activity;
    final UserDynamic userDynamic;
    
    ActivityDynamicOptionsListener(ActivityDynamic activity, UserDynamic userDynamic) {
        this.activity = activity;
        this.userDynamic = userDynamic;
    }
    
    @Override
    public void onClick(View v) {
        activity.openDynamicDetail(userDynamic);
    }

}
