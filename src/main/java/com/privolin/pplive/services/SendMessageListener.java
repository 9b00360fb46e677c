/*
 * Mirrors outgoing RongCloud messages onto EventBus, posting SEND_MESSAGE before each message goes
 * out and SENT_MESSAGE afterwards, whatever the error code.
 */
package com.privolin.pplive.services;

import com.privolin.pplive.thirdparty.rongcloud.MessageEvent;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

class SendMessageListener implements RongIM.OnSendMessageListener {
	final RongCloudMessageService service;

	SendMessageListener(RongCloudMessageService service) {
		this.service = service;
	}

	@Override
	public Message onSend(Message message) {
		MessageEvent event = new MessageEvent(MessageEvent.EVENT_TYPE.SEND_MESSAGE, message);
		EventBus.getDefault().post(event);
		// Returned unchanged, so the message is sent as it was given.
		return message;
	}

	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
		MessageEvent event = new MessageEvent(MessageEvent.EVENT_TYPE.SENT_MESSAGE, message);
		EventBus.getDefault().post(event);
		return false;
	}
}
