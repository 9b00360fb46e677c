/*
 * Handles messages posted to an activity's Handler. Code 7 shows a forced-logout dialog whose two
 * buttons both go to a LogoutClickListener. The other codes drive the app-update flow. Codes 1 and
 * 2 build an optional or a non-cancelable update dialog from the AppUpdateInfo carried in msg.obj
 * and set the shared static ActivityBase.isUpdating flag. Code 3 unbinds the update service, 4
 * shows download progress in the activity's loading dialog, and 5 and 6 close that dialog, with 5
 * also clearing the flag.
 */
package com.privolin.pplive.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.privolin.pplive.R;
import com.privolin.pplive.model.AppUpdateInfo;
import com.privolin.pplive.util.LogUtils;

class ActivityMessageCallback implements Handler.Callback{

     /**
      * Host activity; it supplies the log tag, the context for the dialogs, the loading dialog and
      * the update service connection.
      */
     final ActivityBase activity;

    ActivityMessageCallback(ActivityBase ac){
         this.activity = ac;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // 7: the account was signed in on another device
        if (msg.what == 7) {
            LogUtils.i(activity.logTag, "");
            LogUtils.i(activity.logTag, "被踢下线了…………弹出窗口…………");
            // A failure while building or showing the dialog is logged rather than thrown, and the
            // message still counts as handled.
            try {
                LogoutClickListener listener = new LogoutClickListener(this);
                new AlertDialog.Builder(activity).setTitle("\u901a\u77e5").setMessage("检测到账户在其他设备登录，您已被迫下线，是否重新登录？")
                        .setPositiveButton("\u91cd\u65b0\u767b\u5f55", listener).setNegativeButton("\u9000\u51fa\u5e94\u7528", listener).show();
            } catch (Exception e) {
                LogUtils.e(activity.logTag, "弹出踢下线对话框是出错： " + e.getMessage());
            }
            return true;
        } else {

            // Only the dialogs of codes 1 and 2 read the model; an obj of any other type becomes
            // null.
            AppUpdateInfo model = msg.obj instanceof AppUpdateInfo ? (AppUpdateInfo) msg.obj : null;

            LogUtils.i(activity.logTag, model + "");

            // Built once for every non-logout code, though only the dialogs of codes 1 and 2
            // attach it.
            AppUpdateDialogListener appUpdateDialogListener = new AppUpdateDialogListener(this, msg, model);
            LogUtils.i(activity.logTag, " 显示对话框 ： " + msg.what);
            switch (msg.what) {
                case 1:
                    // Without update info there is nothing to show, so returning false reports the
                    // message as not handled.
                    if (model == null) return false;
                    // The flag is raised before the dialog appears, so it is already set while the
                    // dialog is open; code 5 lowers it again.
                    ActivityBase.isUpdating = true;
                    AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("检测到新版本")
                            .setMessage(model.getAppTxt())
                            .setPositiveButton(R.string.sure, appUpdateDialogListener)
                            .setNegativeButton(R.string.cancel, appUpdateDialogListener).create();

                    // Outside taps cannot close this dialog, so it ends through its buttons or the
                    // back key.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    break;

                case 2:
                    // Mandatory update: the dialog cannot be dismissed
                    ActivityBase.isUpdating = true;

                    AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("检测到新版本")
                            .setMessage(model.getAppTxt())
                            .setPositiveButton(R.string.sure, appUpdateDialogListener).create();

                    // With no negative button and cancelling turned off, both back and outside
                    // taps are blocked, so the positive button is the only way out.
                    alertDialog.setCancelable(false);
                    alertDialog.setCanceledOnTouchOutside(false);
                    try {

                        alertDialog.show();
                    } catch (Exception e) {

                    }

                    LogUtils.i(activity.logTag, "" + msg.what);
                    break;

                case 3:
                    try {
                        // Unbinding a connection that is not bound throws, and that exception is
                        // swallowed here.
                        activity.unbindService(activity.updateServiceConnection);
                    } catch (Exception e) {

                    }

                    break;

                case 4:
                    // Download progress in percent
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.setTitle("" + msg.arg1 + "%");
                    } else {
                        activity.showLoadingDialogWithTitle("" + msg.arg1 + "");
                    }

                    break;

                case 5:
                    ActivityBase.isUpdating = false;
                    activity.dismissLoadingDialog();
                    break;
                // Closes the loading dialog but leaves isUpdating unchanged.
                case 6:
                    activity.dismissLoadingDialog();
                    break;
            }
            // Codes not listed in the switch also reach this line and are reported as handled.
            return true;
        }

    }
}
