/*
 * Opens this app's system details settings page when the positive button of a dialog raised from
 * the home grid is pressed.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.privolin.pplive.Application;

/**
 * 应用程序设置的监听
 */
class AppSettingsListener implements DialogInterface.OnClickListener {
    final MainItemClickListener parent;

    AppSettingsListener(MainItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other buttons do nothing here. The package: URI makes the settings screen open on this
        // app's own entry.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            try {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + Application.instance.getPackageName()));
                parent.fragment.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
