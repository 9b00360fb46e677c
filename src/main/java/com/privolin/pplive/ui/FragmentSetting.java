/*
 * Runs the settings screen. It opens the account security and about panels in the host's
 * container, logs out, and checks for, downloads and installs app updates through
 * UmengUpdateAgent. onActivityCreated wires the clicks and registers this fragment as the update
 * and download listener, and as the dialog listener only when UpdateModeUtils reports a forced
 * update. A check started from the update item ends in onUpdateReturned; the download callbacks
 * drive a progress dialog and start the install, and onDetach removes all three listeners. A
 * dialog button click sets updatePending, so the check runs again the next time the fragment is
 * unhidden.
 */
package com.privolin.pplive.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.privolin.pplive.Application;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.fragment.setting.FragmentAbout;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.ui.customeview.SettingItemView;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.LoginUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.util.UpdateModeUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class FragmentSetting extends FragmentBase implements UmengDialogButtonListener, UmengDownloadListener, UmengUpdateListener {

    private SettingItemView  updateCheckItem;
    private ProgressDialog downloadDialog;
    /**
     * Last response passed to onUpdateReturned; the dialog click handler downloads or installs
     * from it.
     */
    private UpdateResponse updateResponse;
    private final int      mode            = 1;
    /**
     * Read once in onActivityCreated; if that check throws, the error is reported and the value
     * stays false.
     */
    private boolean forceUpdate = false;
    private FragmentAbout aboutFragment;
    private FragmentAccountSecurity accountSecurityFragment;
    private TextView currentEnvView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View accountSecurityView = rootView.findViewById(R.id.accountSecurityView);
        View ratingView = rootView.findViewById(R.id.ratingView);
        View contactView = rootView.findViewById(R.id.contactView);
        View siv_about = rootView.findViewById(R.id.siv_about);
        updateCheckItem = (SettingItemView) rootView.findViewById(R.id.updateCheckView);
        RelativeLayout logoutView = (RelativeLayout) rootView.findViewById(R.id.logoutView);
        currentEnvView = (TextView)rootView.findViewById(R.id.txt_curr_env);
        logoutView.setOnClickListener(this);
        accountSecurityView.setOnClickListener(this);
        ratingView.setOnClickListener(this);
        contactView.setOnClickListener(this);
        siv_about.setOnClickListener(this);
        updateCheckItem.setOnClickListener(this);
        // With automatic popups and the Wi-Fi-only limit turned off, an update dialog appears only
        // when onUpdateReturned shows one.
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(this);
        UmengUpdateAgent.setDownloadListener(this);
        MobclickAgent.updateOnlineConfig(getContext());
        try {
            forceUpdate = UpdateModeUtils.isForceUpdate(getContext(), AppPreferences.getVersionCode());
        } catch (Exception e) {
            CrashReporter.postCatchedException(new Throwable(e.getMessage() + ""));
        }
        // Only a forced update routes dialog button clicks to onClick(int), which is what sets
        // updatePending.
        if (forceUpdate) {
            UmengUpdateAgent.setDialogListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.navigationVisible = false;
            toolbarConfig.customMiddleViewVisible = false;
            toolbarConfig.middleTitleVisible = true;//设置标题可见
            toolbarConfig.title = getString(R.string.settings);//设置标题文字
            setToolbar();//提交设置
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.accountSecurityView:
                // The account security fragment is created and added once, and later clicks only
                // show it again.
                if(accountSecurityFragment == null) {
                    accountSecurityFragment = new FragmentAccountSecurity();
                    this.setFragmentNext(accountSecurityFragment);
                    this.addFragment(R.id.activityMyAccountContainer, accountSecurityFragment);
                } else {
                    this.showFragment(accountSecurityFragment, false);
                }
                break;
            case R.id.updateCheckView:
                // The loading dialog stays up until onUpdateReturned dismisses it.
                showLoadingDialog();
                UmengUpdateAgent.forceUpdate(Application.instance.getApplicationContext());
                break;
            case R.id.siv_about:
                // The earlier about fragment is removed without animation before a new one is
                // added, so these clicks leave at most one attached.
                if (aboutFragment != null) {
                    removeFragmentWithNoAnim(aboutFragment);
                }
                aboutFragment = new FragmentAbout();
                this.setFragmentNext(aboutFragment);
                this.addFragment(R.id.activityMyAccountContainer, aboutFragment);
                break;
            case R.id.logoutView:
                logout();
                break;
        }
    }

    /**
     * The local login is cleared and all open activities are closed before the login activity
     * starts.
     */
    private void logout() {
        LoginUtils.loginOut();

        ActivityBase.closeAllOpenedActivity();
        if (getContext() != null) {
            // A failure from the push library is reported to CrashReporter instead of stopping the
            // logout, so the login screen still opens.
            try{
                JPushInterface.setAlias(getContext(), "", new AliasCancelCallback(this));
            } catch (Exception e) {
                CrashReporter.postCatchedException(new Throwable(e.getMessage() + ""));
            }
        }

        Intent intent = new Intent(hostActivity, ActivityLogin.class);
        // The login activity starts in a new task, and beingOpenedFragmentID chooses the login
        // fragment inside it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("beingOpenedFragmentID", Constants.FRAGMENT_IDS.LOGIN);
        startActivity(intent);
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Dismissed before the detach check, so the loading dialog from the update item is closed
        // even when the reply comes late.
        dismissLoadingDialog();
        if (isDetached()) {
            return;
        }
        updateResponse = updateInfo;
        switch (updateStatus) {
            case 0: // has update
                // For a forced update, a fixed notice is appended to the response's own updateLog,
                // so the dialog and any later use of updateResponse show the longer text; status
                // values not handled here only close the loading dialog.
                if (forceUpdate) {
                    String s = updateResponse.updateLog + "\n\n您的版本过低,必须更新版本哦!";
                    updateResponse.updateLog = s;
                }
                UmengUpdateAgent.showUpdateDialog(getContext(), updateResponse);
                break;
            case 1: // has no update
                ToastManager.getInstance().makeText(getContext(), getString(R.string.tip_app_is_latest_version), Toast.LENGTH_SHORT);
                break;
            case 3: // time out
                ToastManager.getInstance().makeText(getContext(), getString(R.string.request_update_time_out), Toast.LENGTH_SHORT);
                break;
        }
    }
    @Override
    public void OnDownloadStart() {
        // The download starts the bar at 0 and creates the dialog on first use.
        showDownloadProgress(0);
    }

    @Override
    public void OnDownloadUpdate(int progress) {
        showDownloadProgress(progress);
    }

    @Override
    public void OnDownloadEnd(int result, String file) {
        if (isDetached()) {
            return;
        }
        // The dialog is the one showDownloadProgress created during the download; a result of 1
        // installs the file, and 0 shows a failure toast.
        downloadDialog.dismiss();
        switch (result) {
            case 1:
                UmengUpdateAgent.startInstall(getContext(), new File(file));
                break;
            case 0:
                ToastManager.getInstance().makeText(getContext(), getString(R.string.download_fail), Toast.LENGTH_SHORT);
                break;
        }
    }
    /**
     * Builds the non-cancellable horizontal dialog once and reuses it; each later call only moves
     * the bar and shows the dialog if it is hidden.
     */
    private void showDownloadProgress(int progress) {
        if (downloadDialog == null) {
            downloadDialog = new ProgressDialog(getContext());
            downloadDialog.setMessage(getString(R.string.hold_on));
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        downloadDialog.setProgress(progress);
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the three listeners stops the update agent from calling a detached fragment,
        // and dropping the dialog makes a later download build a new one.
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setDownloadListener(null);
        UmengUpdateAgent.setDialogListener(null);
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    private boolean updatePending = false;

    /**
     * Every button click sets updatePending, whatever the status. Status 5 installs a file already
     * downloaded for updateResponse or starts its download; 6 and 7 close all open activities.
     */
    @Override
    public void onClick(int status) {
        updatePending = true;
        switch (status) {
            case 5:
                File file = UmengUpdateAgent.downloadedFile(getContext(), updateResponse);
                if (file != null) {
                    UmengUpdateAgent.startInstall(getContext(), file);
                } else {
                    UmengUpdateAgent.startDownload(getContext(), updateResponse);
                }
                break;
            case 6:
                ActivityBase.closeAllOpenedActivity();
                break;
            case 7:
                ActivityBase.closeAllOpenedActivity();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A click from the update dialog starts one new update check when the fragment is shown
        // again, and the flag is then reset.
        if (!hidden && updatePending) {
            UmengUpdateAgent.forceUpdate(getContext());
            updatePending = false;
        }
    }
}
