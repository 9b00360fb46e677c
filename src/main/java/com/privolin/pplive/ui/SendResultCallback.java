/*
 * Send callback for coupon messages. Both success and error are ignored, and the parent callback
 * is only held.
 */
package com.privolin.pplive.ui;

import io.rong.imlib.RongIMClient;

class SendResultCallback
  extends RongIMClient.SendMessageCallback
{
  SendResultCallback(CouponMessageCallback couponMessageCallback)
  {
    parentCallback = couponMessageCallback;
  }
  
  public void onSuccess(Integer messageId) {}
  
  public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {}
  
  final CouponMessageCallback parentCallback;
}
