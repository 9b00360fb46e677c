// Stand-in for the Baidu auto-update SDK: a newer version on offer (full apk URL, optional patch URL).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final int versionCode;
    private final String versionName;
    private final String appPackage;
    private final String sname;
    private final String changeLog;
    private final String appUrl;
    private final String patchUrl;

    public AppUpdateInfo(int versionCode, String versionName, String appPackage, String sname, String changeLog,
                         String appUrl, String patchUrl) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.appPackage = appPackage;
        this.sname = sname;
        this.changeLog = changeLog;
        this.appUrl = appUrl;
        this.patchUrl = patchUrl;
    }

    public int getAppVersionCode() {
        return versionCode;
    }

    public String getAppVersionName() {
        return versionName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppSname() {
        return sname;
    }

    public String getAppChangeLog() {
        return changeLog;
    }

    public String getAppUrl() {
        return appUrl;
    }

    /** URL of a patch from the installed version, or null when only the full apk is offered. */
    public String getAppPatchUrl() {
        return patchUrl;
    }
}
