/*
 * Handles the app-update dialog buttons, reaching the activity through an ActivityMessageCallback
 * owner. Confirming closes the dialog, shows a loading dialog that cannot be cancelled and
 * downloads the APK. Declining clears the static update flag and closes the dialog. Other buttons
 * do nothing.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.privolin.pplive.model.AppUpdateInfo;
import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.LogUtils;

/**
 * APP升级对话框的监听事件
 */
class AppUpdateDialogListener implements DialogInterface.OnClickListener {

    /**
     * 主体对象{@code ActivityMessageCallback}
     */
    final ActivityMessageCallback owner;
    /**
     * {@code Message}
     */
    final Message message;
    /**
     * 升级信息
     */
    final AppUpdateInfo updateInfo;

    /**
     * 构造函数
     */
    AppUpdateDialogListener(ActivityMessageCallback owner, Message message, AppUpdateInfo updateInfo) {
        this.owner = owner;
        this.message = message;
        this.updateInfo = updateInfo;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (null != dialog)
                    dialog.dismiss();
                // Logs the what code of the Message this dialog was built for.
                LogUtils.i(owner.activity.logTag, "确定按钮...." + message.what);

                owner.activity.showLoadingDialog();

                if (null != owner.activity && null != owner.activity.loadingDialog)
                    owner.activity.loadingDialog.setCancelable(false);

                // Downloads from the update info's download address to lovefree.apk in the temp
                // cache directory.
                owner.activity.appUpdateBinder.downloadApp(updateInfo.getAppDown(),
                        FileUtils.getTempCacheDir() + "/lovefree.apk");
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Only the negative button resets isUpdating; confirming leaves it set.
                ActivityBase.isUpdating = false;
                if (null != dialog)
                    dialog.dismiss();
                break;
        }
    }
}
