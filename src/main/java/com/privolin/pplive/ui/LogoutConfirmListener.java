/*
 * Logs out when the positive button is pressed. It clears the HTTP token, disconnects RongCloud
 * and saves a login record that keeps only the phone number. It then opens ActivityLogin with the
 * page to return to under SKIP_PAGE. Any other button only dismisses the dialog.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.services.RongCloudMessageService;

final class LogoutConfirmListener
  implements DialogInterface.OnClickListener
{
  LogoutConfirmListener(ActivityBase activityBase, int pageId)
  {
    baseActivity = activityBase;
    skipPage = pageId;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    switch (which)
    {
    case -1: 
      ApiManager.getHttpUtils().clearUserToken();
      RongCloudMessageService.disconnectRC();
      
      LoginUser loginUser = FragmentBase.getLoginUser();
      if ((loginUser != null) && (loginUser.getUser() != null))
      {
        User user = new User();
        user.setMphonenum(loginUser.getUser().getMphonenum());
        loginUser.setUser(user);
      }
      // The trimmed record is placed in currentLoginUser only for the save, and the field is
      // cleared right after it.
      FragmentBase.currentLoginUser = loginUser;
      FragmentBase.saveLoginUser();
      FragmentBase.currentLoginUser = null;
      
      Intent intent = new Intent(baseActivity, ActivityLogin.class);
      intent.putExtra("SKIP_PAGE", skipPage);
      baseActivity.startActivity(intent);
    }
  }
  
  final ActivityBase baseActivity;
  final int skipPage;
}
