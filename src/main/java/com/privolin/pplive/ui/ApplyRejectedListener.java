/*
 * Handles the buttons of a dialog shown from ActivityMain. The positive button opens ActivityLogin
 * with the pay-fee fragment id. Any other button logs out, closes all open activities and opens
 * the rejection-check URL.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.util.LoginUtils;

class ApplyRejectedListener
  implements DialogInterface.OnClickListener
{
  ApplyRejectedListener(ActivityMain activityMain)
  {
    activity = activityMain;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    // -1 is DialogInterface.BUTTON_POSITIVE.
    if (-1 == which)
    {
      activity.startActivity(Constants.FRAGMENT_IDS.PAY_FEE, ActivityLogin.class);
    }
    else
    {
      dialog.dismiss();
      
      LoginUtils.loginOut();
      ActivityBase.closeAllOpenedActivity();
      // If no activity can handle the VIEW intent, the exception is caught and printed, and the
      // logout already done still stands.
      try
      {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(activity.getString(R.string.url_apply_check_rejected)));
        activity.startActivity(intent);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }
  
  final ActivityMain activity;
}
