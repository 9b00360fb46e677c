/*
 * Answers a dialog about the device clock. The positive button opens the system date settings; the
 * negative one only dismisses the dialog.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 日期设置对话框的点击监听
 */
final class DateSettingsListener implements DialogInterface.OnClickListener {
    final ActivityBase activity;

    DateSettingsListener(ActivityBase base) {
        activity = base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button value, such as neutral, matches no case, so the dialog is not dismissed
        // here.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // 立即设置时间
                dialog.dismiss();
                // The null check covers a listener built without an activity.
                if (activity != null) {
                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    activity.startActivity(intent);
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // 不做处理
                dialog.dismiss();
                break;
        }
    }
}
