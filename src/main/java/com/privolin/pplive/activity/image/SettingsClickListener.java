/*
 * Button handler for the camera-permission dialog. The positive button opens this app's system
 * details page so the user can grant CAMERA by hand; any other button dismisses the dialog.
 */
package com.privolin.pplive.activity.image;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.privolin.pplive.Application;

class SettingsClickListener implements DialogInterface.OnClickListener {

    final ImageSelector selector;

    SettingsClickListener(ImageSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // Exceptions from building or starting the settings intent are ignored.
            try {
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:"
                                + Application.instance
                                .getPackageName()));
                selector.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            dialog.dismiss();
        }
    }
}
