/*
 * Handles the camera-permission dialog from ImageLibraryItemClickListener. The positive button
 * opens this app's system details screen, where the user can grant the permission; any other
 * button does nothing.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.privolin.pplive.Application;

class OpenAppSettingsListener implements DialogInterface.OnClickListener {

    final ImageLibraryItemClickListener itemClickListener;

    OpenAppSettingsListener(ImageLibraryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // 跳转到设置界面
            try {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:"
                                + Application.instance.getPackageName()));
                // Any exception while starting the settings screen is swallowed, so the tap simply
                // has no effect.
                itemClickListener.browser.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
