/*
 * Connects the register fragment to TimerService. On connect it stores the binder in the
 * fragment's timerBinder and logs; on disconnect it calls stopTimerService on that stored binder.
 */
package com.privolin.pplive.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privolin.pplive.services.TimerService;
import com.privolin.pplive.util.LogUtils;

/**
 * 定时器服务连接
 */
class TimerServiceConnection2 implements ServiceConnection {
    final FragmentRegister fragment;

    TimerServiceConnection2(FragmentRegister fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast expects TimerService's binder type; any other binder throws ClassCastException.
        fragment.timerBinder = (TimerService.TimerBinder) iBinder;
        LogUtils.e(fragment.simpleClassName, "绑定成功……");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        fragment.timerBinder.stopTimerService();
    }
}
