/*
 * Hosts the login fragments and runs the Umeng update check. onCreate picks the fragment from the
 * intent, registers this activity as the update and download listener, and decides forceUpdate
 * from the stored version code. onResume starts a check, onUpdateReturned shows the dialog, and
 * button clicks in onClick either install, download or close all activities. The download
 * callbacks drive a progress dialog and start the install, and onDestroy unregisters every
 * callback.
 */
package com.privolin.pplive.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.util.UpdateModeUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * 登录页面兼容Activity内容页面切换.
 */
public class ActivityLogin extends ActivityBase implements UmengDialogButtonListener, UmengDownloadListener, UmengUpdateListener {
    private ProgressDialog progressDialog;
    /**
     * Stays false when the check in onCreate throws.
     */
    private boolean forceUpdate = false;
    /**
     * Starts true so the first onResume runs a check.
     */
    private boolean shouldCheckUpdate = true;
    /**
     * Saved by onUpdateReturned and read by onClick to install or download.
     */
    private UpdateResponse updateResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 and is passed with the fragment ID to getBeingOpendFragment.
        int pageIdx = getIntent().getIntExtra("SKIP_PAGE", 0);
        addContentView(R.layout.activity_login);
        Intent intent = getIntent();
        Constants.FRAGMENT_IDS which = (Constants.FRAGMENT_IDS) intent.getSerializableExtra("beingOpenedFragmentID");
        if (which == null) {
            which = Constants.FRAGMENT_IDS.LOGIN;
        }
        switchFragment(getBeingOpendFragment(which, pageIdx), R.id.activityLoginContainer, false, false);


        //初始化配置更新检查
        UmengUpdateAgent.setUpdateCheckConfig(false);
        // Auto popup is off, so a dialog appears only when onUpdateReturned calls
        // showUpdateDialog.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(this);
        UmengUpdateAgent.setDownloadListener(this);
        MobclickAgent.updateOnlineConfig(this);

        // Any exception is reported and swallowed, leaving forceUpdate false and the dialog
        // listener unregistered.
        try {

            //获取当前版本
            int versionCode = AppPreferences.getVersionCode();

            //判断是否必须升级版本
            forceUpdate = UpdateModeUtils.isForceUpdate(
                    ActivityLogin.this, versionCode);

        } catch (Exception e) {
            // Concatenating with "" turns a null message into the text "null" rather than passing
            // null.
            CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
        }

        // The dialog listener is registered only for a forced update, so onClick runs only in that
        // case.
        if (forceUpdate) {
            UmengUpdateAgent.setDialogListener(this);
        }
    }

    /**
     * 跳转到主页面
     */
    public static void jumpToMainPage(ActivityBase activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, ActivityMain.class);
            // CLEAR_TOP removes activities above an existing ActivityMain in the task instead of
            // stacking a new copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * 显示新版本进度条
     *
     * @param newVersionProgress
     */
    private void showProgress(int newVersionProgress) {
        // Created once and reused, so repeated progress updates only move the bar.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.hold_on));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.setProgress(newVersionProgress);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void OnDownloadStart() {
        showProgress(0);
    }

    @Override
    public void OnDownloadUpdate(int updateProgress) {
        showProgress(updateProgress);
    }

    @Override
    public void OnDownloadEnd(int result, String updateFilePath) {
        // Relies on OnDownloadStart having created the dialog.
        progressDialog.dismiss();
        // Result 0 shows a failure toast, result 1 installs the downloaded file, and any other
        // result only dismisses the dialog.
        switch (result) {
            case 0:
                ToastManager.getInstance().makeText(this, getString(R.string.download_fail), Toast.LENGTH_SHORT);
                break;
            case 1:
                UmengUpdateAgent.startInstall(ActivityLogin.this, new File(updateFilePath));
                break;
        }
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Only status 0 is handled; other statuses store the response and do nothing else.
        updateResponse = updateInfo;
        switch (updateStatus) {
            case 0: // has update
                if (forceUpdate) {
                    // For a forced update, a notice is added to the log shown in the dialog.
                    updateResponse.updateLog += "\n\n" + "您的版本过低,必须更新版本哦!";
                }
                UmengUpdateAgent.showUpdateDialog(this, updateResponse);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //do not forget removing callback to avoid memory leak
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setDownloadListener(null);
        UmengUpdateAgent.setDialogListener(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check for updates once, again after each dialog button click
        if (shouldCheckUpdate) {
            // The result arrives asynchronously in onUpdateReturned; clearing the flag stops each
            // later resume from checking again.
            UmengUpdateAgent.forceUpdate(this);
            shouldCheckUpdate = false;
        }
    }

    @Override
    public void onClick(int status) {
        // Re-arms the check so the next onResume asks again, bringing the forced-update dialog
        // back.
        shouldCheckUpdate = true;
        switch (status) {
            case 5:
                // An already downloaded file is installed directly; otherwise a download starts,
                // and OnDownloadEnd installs it when the download finishes.
                File patchFile = UmengUpdateAgent.downloadedFile(this, updateResponse);
                if (patchFile != null) {
                    UmengUpdateAgent.startInstall(this, patchFile);
                } else {
                    UmengUpdateAgent.startDownload(this, updateResponse);
                }
                break;

            // Statuses 6 and 7 both close every opened activity.
            case 6:
                ActivityBase.closeAllOpenedActivity();
                break;
            case 7:
                ActivityBase.closeAllOpenedActivity();
                break;
            default:
                break;
        }
    }

}
