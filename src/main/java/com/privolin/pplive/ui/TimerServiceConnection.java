/*
 * Connects the find-password fragment to the timer service. The binder is stored on the fragment
 * when the service connects and is used to stop the timer when it disconnects.
 */
package com.privolin.pplive.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privolin.pplive.services.TimerService;
import com.privolin.pplive.util.LogUtils;

    class TimerServiceConnection implements ServiceConnection{

        final FragmentFindPwd fragment;

        TimerServiceConnection(FragmentFindPwd fragment) {
            this.fragment = fragment;
        }

        /**
         * The bound service must return a TimerService.TimerBinder, or the cast fails.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // 获取定时服务的binder对象
            fragment.timerService = (TimerService.TimerBinder) service;
            LogUtils.e(fragment.simpleClassName, "绑定成功……");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This relies on onServiceConnected having stored the binder first. Android calls this
            // method only when the connection is lost unexpectedly, not on unbinding.
            fragment.timerService.stopTimerService();
        }
    }
