/*
 * Routes a pick in the publish-type dialog to a screen inside the discovery container. Choices 0
 * and 1 open the picture-and-text post screen and the text post screen; choice 2 opens a coupon
 * screen chosen by the logged-in user's type.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.util.LogUtils;

class PublishTypeSelectListener implements DialogInterface.OnClickListener{

    final PublishTypeDialogListener parent;

    PublishTypeSelectListener(PublishTypeDialogListener publishTypeDialogListener){
         this.parent = publishTypeDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUtils.i(parent.fragment.simpleClassName, "点击的位置为： " + which);
        switch (which) {
            case 0:
                parent.fragment.hostActivity.switchFragment(parent.fragment.hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.POST_PIC_AND_TEXT_DYNAMIC), R.id.activityDiscoveryContainer, true, false);
                break;
            case 1:

                parent.fragment.hostActivity.switchFragment(parent.fragment.hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.POST_TEXT_DYNAMIC), R.id.activityDiscoveryContainer, true, false);
                break;
            case 2:
                // The shared static login user is refreshed before its type is read, so the check
                // uses what getLoginUser returns now.
                FragmentBase.currentLoginUser = FragmentBase.getLoginUser();
                // User type 1 goes to MY_COUPON; any other type goes to COUPON_PACKAGE.
                if (FragmentBase.currentLoginUser.getUser().getUserType() == 1) {
                    parent.fragment.hostActivity.switchFragment(parent.fragment.hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.MY_COUPON), R.id.activityDiscoveryContainer, true, false);
                } else {
                    parent.fragment.hostActivity.switchFragment(parent.fragment.hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.COUPON_PACKAGE), R.id.activityDiscoveryContainer, true, false);
                }
                break;
        }
    }
}
