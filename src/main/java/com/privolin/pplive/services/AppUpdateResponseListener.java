/*
 * Receives the server reply to the update-info request. When the code is 0, it parses the "app"
 * object into AppUpdateInfo and passes it to the version comparison; any other code is dropped
 * without notice.
 */
package com.privolin.pplive.services;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.AppUpdateInfo;

class AppUpdateResponseListener implements ApiManager.ResponseCallback {
    final AppUpdateInfoService.AppUpdateBinder binder;

    AppUpdateResponseListener(AppUpdateInfoService.AppUpdateBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onNetworkResponse(int what, NetworkResult result) {
        int jsonCode = result.getCode();
        if (jsonCode == 0) {
            String dataString = result.getObjectString("app");
            AppUpdateInfo updateInfo = result.getObject(dataString, AppUpdateInfo.class);
            AppUpdateInfoService.compareToNewestAppVersion(updateInfo);
        }
    }
}
