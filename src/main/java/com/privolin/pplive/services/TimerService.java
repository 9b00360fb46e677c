/*
 * Bound countdown service whose state is driven through TimerBinder. timerState starts at -1,
 * becomes 2 on stop and 3 on unbind or destroy, and a state of 1 blocks starting another
 * countdown. The countdown runs on a new thread in CountdownRunnable, which shares timerState,
 * remainTime and the listener with the binder. Stopping, unbinding and destroying all set
 * remainTime to -1.
 */
package com.privolin.pplive.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.privolin.pplive.util.LogUtils;

public class TimerService extends Service {

    /**
     * 定时器状态
     */
    int timerState = -1;

    /**
     * 定时时长
     */
    private int totalTime = 60;

    /**
     * 剩余时间
     */
    int remainTime = totalTime;

    OnRemainTimeChangeListener remainTimeListener;

    @Override
    public IBinder onBind(Intent intent) {

        return new TimerBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding ends the countdown state as destroyTimerService does, but does not call
        // stopSelf.
        timerState = 3;
        remainTime = -1;
        return super.onUnbind(intent);
    }

    /**
     * 开始定时
     */
    public void startService() {
        // Ignored while the state is 1; any other state starts a new countdown thread.
        if (timerState != 1) {
            new Thread(new CountdownRunnable(this)).start();
        }
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnRemainTimeChangeListener(OnRemainTimeChangeListener listener) {

        this.remainTimeListener = listener;

    }

    /**
     * Interface to express who want to receive the change of the status.
     */
    public interface OnRemainTimeChangeListener {

        /**
         * @param time 剩余时间
         */
        public void onRemainTimeChanged(int time);

    }

    public class TimerBinder extends Binder {

        /**
         * @return 获取定时器的状态
         */
        public int getTimerServiceState() {
            return timerState;
        }

        /**
         * 设置倒计时总时间
         */
        public void setTotalTime(int totalTime) {
            // Takes effect only at the next resumeTimerService, which copies it into remainTime.
            TimerService.this.totalTime = totalTime;
        }

        /**
         * @return 返回可用时间
         */
        public int getRemainTime() {
            return remainTime;
        }

        /**
         * 开始计时
         */
        public void startTimerService() {
            LogUtils.i("TimerService", " 开始计时………");
            startService();
        }

        /**
         * 重新计时
         */
        public void resumeTimerService() {
            // Resets the state and the remaining time before starting, so a stopped timer counts
            // down from the full total again.
            if (timerState != 1) {
                LogUtils.i("TimerService", " 重新计时………");
                timerState = -1;
                remainTime = totalTime;
                startService();
            }
        }

        /**
         * 停止计时
         */
        public void stopTimerService() {
            // Stopping only changes the shared fields; nothing here interrupts the running thread.
            timerState = 2;
            remainTime = -1;
        }

        /**
         * 销毁计时服务
         */
        public void destroyTimerService() {
            timerState = 3;
            remainTime = -1;
            stopSelf();
        }

        /**
         * 设置监听器
         *
         * @param listener
         */
        public void setOnRemainTimeChangeListener(OnRemainTimeChangeListener listener) {
            TimerService.this.setOnRemainTimeChangeListener(listener);
        }

    }
}
