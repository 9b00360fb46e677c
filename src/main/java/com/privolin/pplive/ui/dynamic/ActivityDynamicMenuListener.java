/*
 * Handles the publish action sheet on ActivityDynamic. Position 0 starts the photo-and-text post
 * screen with request code 1, and position 1 starts the coupon package screen in publish mode with
 * request code 3.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Intent;

import com.privolin.pplive.ui.ActivityPostPhotoAndText;
import com.privolin.pplive.ui.coupon.ActivityCouponPackage;
import com.privolin.pplive.wigdet.ListDialog;

class ActivityDynamicMenuListener implements ListDialog.ActionSheetListener {
    
    final ActivityDynamic activity;
    
    ActivityDynamicMenuListener(ActivityDynamic activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionClick(int position) {
        Intent intent = null;
        switch (position) {
        case 0:
            intent = new Intent(activity.context, ActivityPostPhotoAndText.class);
            activity.startActivityForResult(intent, 1);
            break;
        case 1:
            intent = new Intent(activity.context, ActivityCouponPackage.class);
            intent.putExtra("com.yw01.lovefree.ui.is_publish", true);
            activity.startActivityForResult(intent, 3);
            break;
        default:
            break;
        }
        // Runs for every position, including unknown ones, so the sheet closes even when nothing
        // was started.
        activity.publishDialog.dismiss();
    }

}
