// Stand-in for the Baidu auto-update SDK: a downloaded version waiting to be installed.
package com.baidu.autoupdatesdk;

public class AppInstallInfo {
    private final String versionName;
    private final String changeLog;
    private final String sname;
    private String installPath;

    public AppInstallInfo(String versionName, String changeLog, String sname) {
        this.versionName = versionName;
        this.changeLog = changeLog;
        this.sname = sname;
    }

    public String getAppVersionName() {
        return versionName;
    }

    public String getAppChangeLog() {
        return changeLog;
    }

    public String getAppSName() {
        return sname;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }
}
