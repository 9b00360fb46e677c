/*
 * On the positive button, opens the system app-details settings screen for this package from the
 * registration fragment, so the user can grant permissions there. Any exception from starting that
 * screen is swallowed.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.privolin.pplive.Application;

// 权限被拒绝后跳转到应用设置页
class RegisterOpenSettingsListener implements DialogInterface.OnClickListener {
    final FragmentRegister3Business b;

    RegisterOpenSettingsListener(FragmentRegister3Business business) {
        b = business;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            try {
                // The package: URI built from the app's own package name selects which app's
                // details page opens.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + Application.instance.getPackageName()));
                b.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
