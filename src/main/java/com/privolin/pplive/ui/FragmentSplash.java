/*
 * Splash screen that shows a splash image and registers a push alias for a cached logged-in user.
 * On Android M and above it also makes sure storage and fine-location permissions are granted
 * before moving on. Moving on is a delayed handler message that opens the main screen for a
 * logged-in user or the login screen otherwise, then finishes the host. The permission flow runs
 * from an explanation dialog, through onClick, to requestPermissionsWithRationale, which either
 * shows the system prompt or offers system settings. onResume and onRequestPermissionsResult
 * re-check the outcome. onDetach cancels pending messages and unregisters from EventBus.
 */
package com.privolin.pplive.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.eventbus.EventObj;
import com.privolin.pplive.services.SplashService;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.LoginUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.PermissionUtils;
import com.privolin.pplive.view.GreenDialog;
import com.privolin.pplive.view.PermissionDialog;

import java.util.Set;

import de.greenrobot.event.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSplash extends FragmentBase implements DialogInterface.OnClickListener, Handler.Callback, TagAliasCallback {


    /**
     * The fragment is the handler's callback, so every message sent through it ends in
     * handleMessage.
     */
    private Handler handler = new Handler(this);
    private PermissionDialog permissionDialog;
    private GreenDialog yesNoDialog;

    private final int splashMessageCode = 1;
    private final int permissionRequestCode = 1;
    /**
     * Set once the system prompt has been shown; after that, requestPermissionsWithRationale
     * offers the settings dialog instead of prompting again.
     */
    private boolean permissionRequested;
    private ImageView topImageView;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        callActivityCreated(savedInstanceState);

        // Must be set before loadSplashImage, which passes the host to SplashService.
        hostActivity = (ActivityBase) getActivity();

        topImageView = (ImageView) rootView.findViewById(R.id.fragment_splash_top_image);


        loadSplashImage();

        LoginUser loginUser = getCachedLoginUser();
        // The alias is registered only when a cached user has a non-empty token and a context
        // exists. A thrown exception is reported to CrashReporter without stopping the splash, and
        // the outcome arrives in gotResult.
        if (loginUser != null) {
            String tokenID = loginUser.getTokenID();
            //注册JPush别名
            if(!TextUtils.isEmpty(tokenID) && getContext() != null){
                try {
                    JPushInterface.setAlias(getContext(), tokenID, this);
                } catch (Exception e) {
                    CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
                }
            }
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Below M, permissions are granted at install, so only the 1500 ms delay is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            handler.sendEmptyMessageDelayed(splashMessageCode, 1500);
        }
    }

    private void loadSplashImage() {

        // A cached URI is used when present, otherwise a fixed drawable URI.
        String uri = (String) CacheManager2.sharedInstance().get("uri_splash_Image");

        if (TextUtils.isEmpty(uri)) {
            uri = "drawable://2130838467";
        }

        DisplayImageOptions options;
        // Caches in memory and on disk and decodes as RGB_565; splash2 is shown if loading fails.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.splash2)
                .showImageOnLoading(R.drawable.img_default)
                .build();
        ImageLoader.getInstance().displayImage(uri, topImageView, options);

        // Starts SplashService's image-loading action with the host activity.
        SplashService.startActionLoadingImg(hostActivity);
    }

    /**
     * Shows the permission explanation dialog. It is created once and cannot be cancelled, so the
     * user can only go on through its button, which calls onClick; its content is reloaded on
     * every call.
     */
    public void showLoadingDialog() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(getContext());
            permissionDialog.setOnClickListener(this);
            permissionDialog.setCancelable(false);
            permissionDialog.setCanceledOnTouchOutside(false);
        }

        permissionDialog.reload(getContext());

        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void checkPermissions() {


        // A settings dialog left over from an earlier round is closed before re-checking.
        if (yesNoDialog != null && yesNoDialog.isShowing()) {
            yesNoDialog.dismiss();
        }

        // Both permissions must be granted to skip the dialog. The pending message is removed
        // before a new one is sent, so only one navigation stays scheduled.
        if (!PermissionUtils.isGranted(getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})) {
            showLoadingDialog();
        } else {
            handler.removeMessages(splashMessageCode);
            handler.sendEmptyMessageDelayed(splashMessageCode, 1500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventObj obj) {
        loadSplashImage();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // msg.what is not examined; splashMessageCode is the only message this fragment sends.
        enterMainOrLogin();

        return true;
    }

    /**
     * 判断用户是否登录,登录启动主界面
     * 没有登录,启动登录界面
     */
    private void enterMainOrLogin() {
        if (LoginUtils.isLogin()) {
            hostActivity.startActivity(new Intent(hostActivity, ActivityMain.class));
        } else {
            hostActivity.startActivity(Constants.FRAGMENT_IDS.LOGIN, ActivityLogin.class);
        }

        // The host is finished after launching, so the back button does not return to the splash.
        hostActivity.finish();
    }


    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        //0成功
        if(responseCode == 0){
            LogUtils.e(simpleClassName,"JPush别名配置成功");
        }else{
            LogUtils.e(simpleClassName,"JPush别名配置失败");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the drawable's callback and the image so the detached view no longer holds the
        // splash bitmap.
        if (topImageView != null) {
            Drawable drawable = topImageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            topImageView.setImageDrawable(null);
            topImageView.setBackgroundDrawable(null);
            topImageView = null;
        }

        // Removing the pending message keeps a detached fragment from launching the next screen.
        if (handler != null) {
            handler.removeMessages(splashMessageCode);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Chooses the message and permission set by what is missing. If both are missing, both are
     * requested with the combined hint. If only storage is missing, only storage is requested, and
     * if only location is missing, only location. A rationale is called for when
     * shouldShowRequestPermissionRationale is true, which the platform reports after an earlier
     * denial without "don't ask again".
     */
    private void requestPermissionsWithRationale() {

        String msgHint = "";
        boolean shouldShowRationale = true;
        String[] jurisdictions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        //都没有授权
        if (!PermissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && !PermissionUtils.isGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {

            msgHint = getString(R.string.tip_grant_primary_permission_all);
            jurisdictions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // True if either permission would show a rationale.
            shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        //存储没有授权
        if (!PermissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionUtils.isGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {

            msgHint = getString(R.string.tip_grant_primary_permission_storage);
            jurisdictions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (PermissionUtils.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && !PermissionUtils.isGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            msgHint = getString(R.string.tip_grant_primary_permission_loc);
            jurisdictions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // With a rationale, or once the system prompt was already shown here, the user is sent to
        // system settings, and declining finishes the host. Otherwise the system prompt is shown.
        if (shouldShowRationale || permissionRequested) {
            if (hostActivity != null) {
                yesNoDialog = hostActivity.showYesNoDialog(getString(R.string.to_setting), getString(R.string.cancel), msgHint, new GreenDialog.OnYesorNoClickListener() {
                    @Override
                    public void onYesClick() {
                        // Opens the app's system settings; on returning, onResume re-checks the
                        // grants.
                        PermissionUtils.requestSettingPermissions(getActivity());
                    }

                    @Override
                    public void onNoClick() {
                        // Declining closes the host, so the app does not start without the
                        // permissions.
                        hostActivity.finish();
                    }
                });

            }
        } else {
            // Marked before asking, so a later call goes to the settings dialog instead of
            // prompting again; request code 1 equals permissionRequestCode, which
            // onRequestPermissionsResult checks.
            permissionRequested = true;
            requestPermissions(jurisdictions, 1);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Reached from the explanation dialog's button: the dialog closes and the request flow
        // starts.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        requestPermissionsWithRationale();
    }

    @Override
    public void onResume() {
        callResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Covers returning from settings or from the system prompt. If everything is granted,
            // both dialogs close and the 1500 ms delay restarts. Otherwise the request flow runs
            // again only when the settings dialog was showing, which builds a fresh dialog or
            // prompt.
            if (PermissionUtils.isGranted(getContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                //如果已经授权了,关闭对话框,LOGO显示1.5秒钟后启动应用
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                if (yesNoDialog != null && yesNoDialog.isShowing()) {
                    yesNoDialog.dismiss();
                }
                handler.removeMessages(splashMessageCode);
                handler.sendEmptyMessageDelayed(splashMessageCode, 1500);
            } else {
                if (yesNoDialog != null && yesNoDialog.isShowing()) {
                    yesNoDialog.dismiss();
                    requestPermissionsWithRationale();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this request code counts, and an empty result array, which the platform gives when
        // the request is interrupted, is ignored.
        if (permissionRequestCode == requestCode && grantResults.length > 0) {
            boolean isGranted = true;

            // Every result must be granted. For example, [GRANTED, DENIED] gives false, and
            // checkPermissions shows the explanation dialog again.
            for (int result : grantResults) {
                isGranted = isGranted && (result == PackageManager.PERMISSION_GRANTED);
            }

            if (isGranted) {
                // A full grant navigates at once, without the 1500 ms delay.
                enterMainOrLogin();
            } else {
                checkPermissions();
            }
        }
    }
}
