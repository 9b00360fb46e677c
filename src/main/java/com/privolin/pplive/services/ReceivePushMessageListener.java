/*
 * Registered by the message service after a successful connection. Wraps each RongCloud push
 * notification in a RECEIVE_PUSH_MESSAGE MessageEvent and posts it on the default EventBus, where
 * screens pick it up instead of listening to the SDK.
 */
package com.privolin.pplive.services;

import com.privolin.pplive.thirdparty.rongcloud.MessageEvent;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

class ReceivePushMessageListener implements RongIMClient.OnReceivePushMessageListener {
	final RongCloudMessageService service;

	ReceivePushMessageListener(RongCloudMessageService service) {
		this.service = service;
	}

	@Override
	public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
		MessageEvent event = new MessageEvent(MessageEvent.EVENT_TYPE.RECEIVE_PUSH_MESSAGE, pushNotificationMessage);
		EventBus.getDefault().post(event);
		return false;
	}
}
