/*
 * Timer task that, when it fires, resets ActivityMain's back-press count to 0 and clears its
 * exit-timer-scheduled flag.
 */
package com.privolin.pplive.ui;

import java.util.TimerTask;

class ResetFlagTask
  extends TimerTask
{
  ResetFlagTask(ActivityMain activityMain)
  {
    mainActivity = activityMain;
  }
  
  public void run()
  {
    mainActivity.backPressCount = 0;
    mainActivity.exitTimerScheduled = false;
  }
  
  final ActivityMain mainActivity;
}
