/*
 * Opens the system app-details settings screen for this app when a dialog's positive button is
 * pressed, and launches it through the add-friends fragment.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.privolin.pplive.Application;

class AppPermissionSettingsListener implements DialogInterface.OnClickListener {
    final FragmentAddFriends friends;

    AppPermissionSettingsListener(FragmentAddFriends friends) {
        this.friends = friends;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button does anything; any other button value falls through with no
        // effect.
        if(DialogInterface.BUTTON_POSITIVE == which) {
            try {
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingsIntent.setData(Uri.parse("package:" + Application.instance.getPackageName()));
                // If the screen cannot start, for example because no activity resolves the intent,
                // the exception is swallowed and the tap does nothing.
                friends.startActivity(settingsIntent);
            } catch (Exception ignored) { }
        }
    }
}
