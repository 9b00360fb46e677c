// Stand-in hook for tests and tries (not part of the RongCloud SDK): plays the IM server's part; see io/rong/README.md.
package io.rong.imlib;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class RongStubServer {
	private RongStubServer() {
	}

	/**
	 * A message from user fromUserId arrives for the connected user, in the conversation (type, fromUserId):
	 * it is stored as unread and handed to the receive listener on the main thread.
	 */
	public static Message deliverMessage(Conversation.ConversationType type, String fromUserId, MessageContent content) {
		return RongIMClient.getInstance().receive(type, fromUserId, content);
	}

	/** The connected account logged in on another device: the status becomes KICKED_OFFLINE_BY_OTHER_CLIENT. */
	public static void loginElsewhere() {
		RongIMClient.getInstance().setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
	}

	/** A fresh IM service for the next test: no users, messages or listeners. */
	public static void reset() {
		RongIMClient.getInstance().reset();
		RongIM.getInstance().setSendMessageListener(null);
		RongIM.setUserInfoProvider(null, false);
		RongIM.setLocationProvider(null);
		RongIM.setConversationBehaviorListener(null);
	}
}
