// Stand-in for the Baidu auto-update SDK: result of a check without UI (both null when there is nothing).
package com.baidu.autoupdatesdk;

public interface CheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo updateInfo, AppInstallInfo installInfo);
}
