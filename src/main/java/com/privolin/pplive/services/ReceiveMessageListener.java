/*
 * Registered by the message service once connected. Wraps each incoming RongCloud message in a
 * RECEIVE_MESSAGE MessageEvent and posts it on the default EventBus, so screens subscribe to the
 * bus rather than to the SDK.
 */
package com.privolin.pplive.services;

import com.privolin.pplive.thirdparty.rongcloud.MessageEvent;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
	final RongCloudMessageService service;

	ReceiveMessageListener(RongCloudMessageService service) {
		this.service = service;
	}

	@Override
	public boolean onReceived(Message message, int i) {
		MessageEvent event = new MessageEvent(MessageEvent.EVENT_TYPE.RECEIVE_MESSAGE, message);
		EventBus.getDefault().post(event);
		return false;
	}
}
