/*
 * Tracks an update-package download started by the update binder and reports each stage to the
 * main UI handler as message codes: 4 carries the progress percent, 5 follows a launched install
 * and 6 marks failure. On success it first checks that the downloaded archive has this app's
 * package name and exactly the installed app's signing certificates. Only then does it show a
 * toast and open the system package installer on the file at savePath. The binder supplies the
 * service that serves as Context for toasts, the package manager and the installer launch.
 */
package com.privolin.pplive.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.ToastManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import net.tsz.afinal.http.AjaxCallBack;

class AppDownloadCallBack extends AjaxCallBack<File> {
    final AppUpdateInfoService.AppUpdateBinder binder;
    final String savePath;

    AppDownloadCallBack(AppUpdateInfoService.AppUpdateBinder binder, String savePath) {
        this.binder = binder;
        this.savePath = savePath;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLoading(long count, long current) {
        super.onLoading(count, current);
        Message message = new Message();
        message.what = 4;
        // Percent of bytes received, in 0..100; multiplying before dividing keeps integer
        // precision, e.g. current 512 and count 2048 give 51200 / 2048 = 25.
        message.arg1 = (int) (current * 100 / count);

        ActivityBase.mainHandler.sendMessage(message);
        LogUtils.i("AppUpdateInfoService", "下载进度：" + current + "  " + count);
    }

    @Override
    public void onSuccess(File file) {
        super.onSuccess(file);

        // Checks the file at savePath, not the callback's file argument; a mismatched package is
        // reported like a failed download (message 6) and never reaches the installer.
        if (!isSignedAsInstalledApp(new File(savePath))) {
            LogUtils.e("AppUpdateInfoService", "安装包签名与当前应用不一致");
            ToastManager.getInstance().makeText(binder.service, "更新包下载失败", Toast.LENGTH_SHORT);
            ActivityBase.mainHandler.sendEmptyMessage(6);
            return;
        }

        ToastManager.getInstance().makeText(binder.service, "更新包下载成功", Toast.LENGTH_SHORT);
        Intent intentNew = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the installer is started from a Service context, not an
        // Activity.
        intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentNew.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
        binder.service.startActivity(intentNew);
        ActivityBase.mainHandler.sendEmptyMessage(5);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtils.e("AppUpdateInfoService", "安装包下载失败原因：" + strMsg);
        ToastManager.getInstance().makeText(binder.service, "更新包下载失败", Toast.LENGTH_SHORT);
        ActivityBase.mainHandler.sendEmptyMessage(6);
    }

    private boolean isSignedAsInstalledApp(File apk) {
        Context context = binder.service;
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects archives that cannot be parsed, carry no signatures, or declare a different
        // package name.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Compared as sets, so order and duplicates do not matter, but both sides must hold
            // the same certificates: a subset or superset fails.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package cannot be found, the archive is treated as unverified.
            return false;
        }
    }


}
