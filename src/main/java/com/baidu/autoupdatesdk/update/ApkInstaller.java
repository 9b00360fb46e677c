package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class ApkInstaller {
    /**
     * Hands the apk to the system package installer.
     */
    static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Apk that merging the patch gives, beside it: "11-12.xdt" gives "12.apk" ("12.apk" stays itself).
     */
    static String getPatchedApkPath(Context context, String patchPath) {
        File patch = new File(patchPath);
        String name = patch.getName();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        return new File(patch.getParentFile(), base.substring(base.lastIndexOf('-') + 1) + ".apk").getPath();
    }
}
