/*
 * Handler callback that re-requests user info for the owning UserInfoCallback's userId on any
 * message, and reports the message as handled.
 */
package com.privolin.pplive.ui;

import android.os.Handler;
import android.os.Message;

class DelayedRetryCallback
  implements Handler.Callback
{
  DelayedRetryCallback(UserInfoCallback userInfoCallback)
  {
    owner = userInfoCallback;
  }
  
  public boolean handleMessage(Message msg)
  {
    ActivityMessage.refreshUserInfo(owner.userId);
    return true;
  }
  
  final UserInfoCallback owner;
}
