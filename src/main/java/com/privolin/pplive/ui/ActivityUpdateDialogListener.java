/*
 * Handles the app-update dialog buttons for an activity. Confirming starts the APK download behind
 * a loading dialog the user cannot cancel. Declining clears the static update-in-progress flag.
 * Any other button does nothing.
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
class ActivityUpdateDialogListener implements DialogInterface.OnClickListener {

    /**
     * 当前活动对象
     */
    final ActivityBase activity;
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
    ActivityUpdateDialogListener(ActivityBase activity, Message message, AppUpdateInfo updateInfo) {
        this.activity = activity;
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
                dialog.dismiss();
                LogUtils.i(activity.logTag, "确定按钮...." + message.what);
                // The non-cancelable setting is applied after showLoadingDialog, to the dialog
                // that call leaves in loadingDialog, so the user cannot close it while the
                // download runs.
                activity.showLoadingDialog();

                if (null != activity && null != activity.loadingDialog)
                    activity.loadingDialog.setCancelable(false);

                // The download starts only when both the update binder and the update info are
                // present. The file is written as lovefree.apk in the temp cache directory.
                if (null != activity.appUpdateBinder && null != updateInfo)
                    activity.appUpdateBinder.downloadApp(updateInfo.getAppDown(),
                            FileUtils.getTempCacheDir() + "/lovefree.apk");
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // isUpdating is reset only on this branch; confirming leaves it as it is.
                ActivityBase.isUpdating = false;
                dialog.dismiss();
                break;
        }
    }
}
