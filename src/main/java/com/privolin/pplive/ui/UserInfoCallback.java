/*
 * Handles a user-info response for one userId. On code 0 it parses the "user" object and passes it
 * to RongCloudMessageService.refreshUserInfo. On code -3 it retries through ActivityMessage's
 * shared handler after 1.5 seconds. Other codes are ignored.
 */
package com.privolin.pplive.ui;

import android.os.Handler;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.User;
import com.privolin.pplive.services.RongCloudMessageService;

final class UserInfoCallback
  implements ApiManager.ResponseCallback
{
  UserInfoCallback(String id)
  {
    userId = id;
  }
  
  public void onNetworkResponse(int requestId, NetworkResult result)
  {
    int code = result.getCode();
    switch (code)
    {
    case 0: 
      String userJson = result.getObjectString("user");
      User user = result.getObject(userJson, User.class);
      if (user != null) {
        RongCloudMessageService.refreshUserInfo(user);
      }
      break;
    case -3: 
      // The shared handler is created on first need with this instance's retry callback, and it is
      // reused after that.
      if (ActivityMessage.messageHandler == null) {
        ActivityMessage.messageHandler = new Handler(new DelayedRetryCallback(this));
      }
      ActivityMessage.messageHandler.sendEmptyMessageDelayed(0, 1500L);
    }
  }
  
  final String userId;
}
