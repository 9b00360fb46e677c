/*
 * Click handler on ActivityPersonalDynamic that shows the login dialog to a logged-out user and
 * returns. Only a logged-in user reaches handleDynamicClick with the dynamic captured when the
 * listener was built.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.ActivityMain;

class PersonalDynamicActionListener implements View.OnClickListener {
    
    final ActivityPersonalDynamic activity;
    final UserDynamic userDynamic;
    
    PersonalDynamicActionListener(ActivityPersonalDynamic activity, UserDynamic userDynamic) {
        this.activity = activity;
        this.userDynamic = userDynamic;
    }
    
    @Override
    public void onClick(View v) {
        if (!ActivityMain.isUserLogin()) {
            ActivityMain.showLoginDialog(activity, "");
            return;
        }
        ActivityPersonalDynamic.handleDynamicClick(activity, userDynamic);
    }

}
