/*
 * When the RongIM result callback succeeds with a message, sends it with the same text as push
 * content and push data, reporting to a SendResultCallback; errors are ignored.
 */
package com.privolin.pplive.ui;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class CouponMessageCallback
  extends RongIMClient.ResultCallback<Message>
{
  CouponMessageCallback(ActivityMessage messageActivity)
  {
    activity = messageActivity;
  }
  
  public void onSuccess(Message message)
  {
    RongIMClient.getInstance().sendMessage(message, "收到一条优惠券消息。", "收到一条优惠券消息。", new SendResultCallback(this));
  }
  
  public void onError(RongIMClient.ErrorCode errorCode) {}
  
  final ActivityMessage activity;
}
