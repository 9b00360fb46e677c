/*
 * The positive button (-1) opens ActivityLogin with the pay-fee fragment id. Any other button logs
 * out and closes every open activity.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.Constants;
import com.privolin.pplive.util.LoginUtils;

class LogoutDialogListener
  implements DialogInterface.OnClickListener
{
  LogoutDialogListener(ActivityMain activityMain)
  {
    activity = activityMain;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    if (which == -1)
    {
      activity.startActivity(Constants.FRAGMENT_IDS.PAY_FEE, ActivityLogin.class);
    }
    else
    {
      LoginUtils.loginOut();
      ActivityBase.closeAllOpenedActivity();
    }
  }
  
  final ActivityMain activity;
}
