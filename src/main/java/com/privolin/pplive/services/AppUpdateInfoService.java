/*
 * Decides whether the installed app needs an update and starts downloads of new packages. A bound
 * client gets an AppUpdateBinder and asks it for update info. The response listener passes the
 * server's AppUpdateInfo into compareToNewestAppVersion, which sets the need and force flags,
 * saves the info in preferences and posts it to the main UI handler. The binder's downloadApp then
 * fetches the package with FinalHttp, and AppDownloadCallBack verifies and installs it.
 */
package com.privolin.pplive.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.AppUpdateInfo;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.LogUtils;

import net.tsz.afinal.FinalHttp;

import java.math.BigInteger;

public class AppUpdateInfoService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return new AppUpdateBinder();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * 比较版本信息
     *
     *
     * @param info 服务器上的最新版本
     */
    public static void compareToNewestAppVersion(AppUpdateInfo info) {
        if (info != null) {

            Message message = new Message();
            String minVersion = info.getMinVersion();//最低安装版本
            String mainVersion = info.getMainVersion();//正常更新版本
            //是否需要更新以及强制更新与否信息

            String appVersionName = AppPreferences.getVersionName();
            //获取当前安装的版本信息
            if (appVersionName != null) {
                // Version names are compared part by part, numerically where both parts are digits.
                // Below minVersion forces an update (what 2), below mainVersion offers one (what 1),
                // otherwise none (what 3).
                if (compareVersionNames(appVersionName, minVersion) < 0) {
                    message.what = 2;
                    info.setNeedUpdate(true);
                    info.setForceUpdate(true);
                    LogUtils.i("AppUpdateInfoService", "发现新版本，必须更新");
                } else if (compareVersionNames(appVersionName, mainVersion) < 0) {
                    message.what = 1;
                    info.setForceUpdate(false);
                    info.setNeedUpdate(true);
                    LogUtils.i("AppUpdateInfoService", "发现新版本，可以更新");
                } else {
                    message.what = 3;
                    info.setForceUpdate(false);
                    info.setNeedUpdate(false);
                    LogUtils.i("AppUpdateInfoService", "已经是最新版本");
                }
            } else {
                // Without a stored version name, no update is flagged or forced.
                message.what = 3;
                info.setForceUpdate(false);
                info.setNeedUpdate(false);
                LogUtils.i("AppUpdateInfoService", "已经是最新版本");
            }
            // Saved before posting, so the stored info already carries the flags set above, even
            // when no UI handler exists to receive the message.
            AppPreferences.saveAppUpdateInfo(info);
            message.obj = info;

            // With no main handler, the result is only persisted.
            if (ActivityBase.mainHandler != null) {
                LogUtils.i("AppUpdateInfoService", "发送更新信息……");
                ActivityBase.mainHandler.sendMessage(message);
            }
        }
    }

    /**
     * Returns negative, zero or positive like compareTo. Missing trailing parts count as "0", so
     * "1.2" equals "1.2.0". Example: "1.10" against "1.9" compares 1 with 1, then 10 with 9 as
     * numbers, and returns positive, where plain string order would put "1.10" first.
     */
    private static int compareVersionNames(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            // BigInteger handles digit runs of any length without overflow; if either part
            // contains a non-digit, as in "2a", both parts are compared as plain strings.
            if (p.matches("\\d+") && q.matches("\\d+")) {
                c = new BigInteger(p).compareTo(new BigInteger(q));
            } else {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Returned by onBind; each bind creates a new one, and all of them refer to the same service
     * instance.
     */
    public class AppUpdateBinder extends Binder {

        /**
         * 所属的服务
         */
        final AppUpdateInfoService service = AppUpdateInfoService.this;

        /**
         * 获取版本信息
         */
        public void getAppUpdateInfo() {
            // The reply is handled by AppUpdateResponseListener, which forwards the parsed info to
            // compareToNewestAppVersion.
            ApiManager.getHttpUtils().getAppUpdateInfo(0, new AppUpdateResponseListener(this));
        }

        /**
         * 下载应用
         *
         * @param url
         * @param savePath
         */
        public void downloadApp(String url, String savePath) {
            LogUtils.i("AppUpdateInfoService", "下载更新包...");
            // A new FinalHttp is used for each download; progress and outcome go through
            // AppDownloadCallBack, which checks the file at the same savePath.
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.download(url, savePath, new AppDownloadCallBack(this, savePath));
        }
    }

}
