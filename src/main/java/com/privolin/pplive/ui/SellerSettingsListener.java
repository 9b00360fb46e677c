/*
 * On the positive button, opens the system app-details settings page for this app from the seller
 * account fragment. An exception from starting the activity is caught and ignored, and other
 * buttons do nothing.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.privolin.pplive.Application;

// 跳转到系统的应用设置页
class SellerSettingsListener implements DialogInterface.OnClickListener {
    final FragmentSellerAccountInfo fragment;

    SellerSettingsListener(FragmentSellerAccountInfo info) {
        fragment = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            try {
                // The package: scheme with the app's own name points the settings screen at this
                // app.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + Application.instance.getPackageName()));
                fragment.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
