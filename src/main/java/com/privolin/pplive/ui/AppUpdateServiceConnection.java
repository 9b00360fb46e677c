package com.privolin.pplive.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privolin.pplive.services.AppUpdateInfoService;

/**
 * Keeps the AppUpdateInfoService binder on the activity and asks it for the newest version once
 * bound; the answer reaches the main handler (1/2 offer an update, 3 unbinds the service).
 */
class AppUpdateServiceConnection implements ServiceConnection {

    final ActivityBase activity;

    AppUpdateServiceConnection(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.appUpdateBinder = (AppUpdateInfoService.AppUpdateBinder) service;
        // A host that binds no service object (a test host) connects with null.
        if (activity.appUpdateBinder != null) {
            activity.appUpdateBinder.getAppUpdateInfo();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.appUpdateBinder = null;
    }
}
