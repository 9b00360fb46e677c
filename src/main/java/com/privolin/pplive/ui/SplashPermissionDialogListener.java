package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.privolin.pplive.Application;

/**
 * 跳转应用设置对话框的监听事件
 */
class SplashPermissionDialogListener implements DialogInterface.OnClickListener {

    /**
     * 主体对象{@code FragmentSplash}
     */
    final FragmentSplash fragment;

    /**
     * 构造函数
     */
    SplashPermissionDialogListener(FragmentSplash fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button opens the settings page; any other button closes the dialog and
        // the host activity.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // Any exception from starting the settings activity is swallowed, and the dialog then
            // stays open.
            try {
                // The package URI points the settings screen at this app's own details page.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + Application.instance.getPackageName()));
                fragment.startActivity(intent);
            } catch (Exception ignored) {
            }
        } else {
            // Declining closes the host activity, so the app cannot carry on past this dialog.
            dialog.dismiss();
            fragment.hostActivity.finish();
        }
    }
}
