// Stand-in for the RongCloud IM kit (io.rong.imkit): the kit's view of the IM client; see io/rong/README.md.
package io.rong.imkit;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIMClientWrapper {
	RongIMClientWrapper() {
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		RongIMClient.setOnReceiveMessageListener(listener);
	}

	public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
		RongIMClient.setOnReceivePushMessageListener(listener);
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		RongIMClient.setConnectionStatusListener(listener);
	}

	/** As RongIMClient's, with the sender's name filled in from the user-info cache when known. */
	public List<Conversation> getConversationList(Conversation.ConversationType... types) {
		List<Conversation> list = RongIMClient.getInstance().getConversationList(types);
		RongContext context = RongContext.getInstance();
		for (Conversation c : list) {
			UserInfo sender = context == null || c.getSenderUserId() == null ? null : context.getUserInfoCache().get(c.getSenderUserId());
			c.setSenderUserName(sender == null ? null : sender.getName());
		}
		return list;
	}

	public int getTotalUnreadCount() {
		return RongIMClient.getInstance().getTotalUnreadCount();
	}

	public boolean removeConversation(Conversation.ConversationType type, String targetId) {
		return RongIMClient.getInstance().removeConversation(type, targetId);
	}

	/** Stores the message without sending it; the callback hears the result on the main thread. */
	public Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
			MessageContent content, final RongIMClient.ResultCallback<Message> callback) {
		final Message message = RongIMClient.getInstance().insertMessage(type, targetId, senderUserId, content);
		if (callback != null) {
			RongIM.post(() -> {
				if (message != null) {
					callback.onSuccess(message);
				} else {
					callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
				}
			});
		}
		return message;
	}

	public String getCurrentUserId() {
		return RongIMClient.getInstance().getCurrentUserId();
	}
}
