/*
 * Dialog listener for the business registration fragment. When the positive button is pressed, it
 * opens this app's system details settings page.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.privolin.pplive.Application;

/**
 * 应用程序设置监听器
 */
class BusinessAppSettingsListener implements DialogInterface.OnClickListener {
    final FragmentRegister3Business fragment;

    BusinessAppSettingsListener(FragmentRegister3Business fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package: URI names this app, so the settings screen opens on its details. Any other
        // button does nothing.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            try {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + Application.instance.getPackageName()));
                fragment.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
