/*
 * Counts the shared TimerService remaining time down by one each second on whatever thread runs
 * it, and passes each new value to the service's listener. It sets the service state to 1 while
 * counting and to 2 when done.
 */
package com.privolin.pplive.services;

import com.privolin.pplive.util.LogUtils;

class CountdownRunnable implements Runnable {

    final TimerService timerService;

    CountdownRunnable(TimerService timerService) {
        this.timerService = timerService;
    }

    @Override
    public void run() {
        timerService.timerState = 1;

        // The loop ends at zero or when another thread sets the state to 2, but the check runs
        // only at the loop head. A stop set during a sleep is seen only after that step's
        // decrement and callback.
        while ((timerService.remainTime > 0) && (timerService.timerState != 2)) {
            try {
                Thread.sleep(1000);
                --timerService.remainTime;

                /** on service countdown change */
                if (timerService.remainTimeListener != null) {
                    LogUtils.i("TimerService", " 计时剩余时间…… " + timerService.remainTime);
                    timerService.remainTimeListener.onRemainTimeChanged(timerService.remainTime);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogUtils.i("TimerService", " Service计时完毕……");
        timerService.timerState = 2;
    }
}
