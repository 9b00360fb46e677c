/*
 * Sends the user to this app's details page in system settings when a dialog's positive button is
 * tapped; other buttons are ignored.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.privolin.pplive.Application;

class AppSettingsClickListener implements DialogInterface.OnClickListener{

    final FragmentAddFriends friends;

    AppSettingsClickListener(FragmentAddFriends friends) {
        this.friends = friends;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if(DialogInterface.BUTTON_POSITIVE == which){

            // 去系统应用界面打开权限设置，让用户手动开启
            try {
                // The "package:" URI limits the details page to this app's package name, read from
                // the Application singleton.
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingsIntent.setData(Uri.parse("package:" + Application.instance.getPackageName()));
                // Any exception from the launch, including a missing settings activity, is caught
                // and dropped without feedback.
                friends.startActivity(settingsIntent);
            } catch (Exception ignored) {

            }
        }
    }
}
