/*
 * Positive-button handler for the permission tip raised by SellerPhotoSourceClickListener. It
 * opens the system app-details settings page for this package through the seller fragment and
 * ignores any exception thrown while starting it.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.privolin.pplive.Application;

// 拒绝没有权限后
class SellerPermissionSettingsListener implements DialogInterface.OnClickListener {
    /**
     * Held only to reach the fragment that starts the settings activity.
     */
    final SellerPhotoSourceClickListener parent;

    SellerPermissionSettingsListener(SellerPhotoSourceClickListener listener) {
        parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            try {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + Application.instance.getPackageName()));
                parent.fragment.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
