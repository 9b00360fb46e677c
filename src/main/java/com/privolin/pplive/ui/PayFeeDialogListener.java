/*
 * The positive button (-1) opens ActivityLogin with the pay-fee fragment id. Any other button
 * dismisses the dialog and closes all open activities without logging out.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.Constants;

class PayFeeDialogListener
  implements DialogInterface.OnClickListener
{
  PayFeeDialogListener(ActivityMain activityMain)
  {
    activity = activityMain;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    if (-1 == which)
    {
      activity.startActivity(Constants.FRAGMENT_IDS.PAY_FEE, ActivityLogin.class);
    }
    else
    {
      dialog.dismiss();
      ActivityBase.closeAllOpenedActivity();
    }
  }
  
  final ActivityMain activity;
}
