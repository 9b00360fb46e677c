// Stand-in for the RongCloud IM SDK (io.rong): an in-process replacement of the IM client, kept in memory; see io/rong/README.md.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {
	private static final RongIMClient instance = new RongIMClient();
	private static volatile OnReceiveMessageListener receiveListener;
	private static volatile ConnectionStatusListener statusListener;
	private static final List<Runnable> storeObservers = new CopyOnWriteArrayList<>();

	private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
	private String userId;
	private int lastMessageId;
	/** Conversations of every user who connected, by owner + type + target. */
	private final Map<String, Conv> conversations = new LinkedHashMap<>();

	private static final class Conv {
		final String owner;
		final Conversation.ConversationType type;
		final String targetId;
		final List<Message> messages = new ArrayList<>();
		int unread;

		Conv(String owner, Conversation.ConversationType type, String targetId) {
			this.owner = owner;
			this.type = type;
			this.targetId = targetId;
		}
	}

	public static RongIMClient getInstance() {
		return instance;
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * The token is the user id, optionally followed by "@" and anything else (the app's server issues it so);
	 * a token without a user id is incorrect. The result comes on the main thread.
	 */
	public static RongIMClient connect(String token, final ConnectCallback callback) {
		// Unlike the real client, which checks the token with the IM server, no server is
		// contacted: any token whose part before the first "@" is not blank connects, e.g.
		// "alice@x" as user alice, and the callback's onError is never called.
		final String id = token == null ? "" : token.split("@", 2)[0].trim();
		instance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
		post(() -> {
			if (id.isEmpty()) {
				instance.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
				callback.onTokenIncorrect();
				return;
			}
			synchronized (instance) {
				instance.userId = id;
			}
			instance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
			callback.onSuccess(id);
		});
		return instance;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	/** The stand-in has no push channel, so this listener is never called. */
	public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
	}

	public static void setConnectionStatusListener(ConnectionStatusListener listener) {
		statusListener = listener;
	}

	/** For the stand-in's ConversationFragment: runs on the main thread after each change of the stored messages. */
	public static void addStoreObserver(Runnable observer) {
		storeObservers.add(observer);
	}

	public static void removeStoreObserver(Runnable observer) {
		storeObservers.remove(observer);
	}

	public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return status;
	}

	/** The user of the last connection; null before the first. */
	public synchronized String getCurrentUserId() {
		return userId;
	}

	public void disconnect() {
		setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
	}

	void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
		synchronized (this) {
			status = newStatus;
		}
		post(() -> {
			ConnectionStatusListener listener = statusListener;
			if (listener != null) {
				listener.onChanged(newStatus);
			}
		});
	}

	/** Sends a message; one that insertMessage already stored is not stored again. */
	public void sendMessage(final Message message, String pushContent, String pushData, final SendMessageCallback callback) {
		final boolean connected;
		synchronized (this) {
			connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
			if (connected && message.getMessageId() == 0) {
				add(message, userId, false);
			}
		}
		if (callback != null) {
			post(() -> {
				if (connected) {
					callback.onSuccess(message.getMessageId());
				} else {
					callback.onError(message.getMessageId(), ErrorCode.NOT_CONNECTED);
				}
			});
		}
	}

	public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, final SendImageMessageCallback callback) {
		final Message message = Message.obtain(targetId, type, content);
		final boolean connected;
		synchronized (this) {
			connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
			if (connected) {
				add(message, userId, false);
			}
		}
		if (callback != null) {
			post(() -> {
				if (connected) {
					callback.onAttached(message);
					// No upload takes place: onAttached, a single onProgress at 100 and onSuccess
					// come back to back in one main-thread task, where the real client reports
					// progress as the image goes to the server.
					callback.onProgress(message, 100);
					callback.onSuccess(message);
				} else {
					callback.onError(message, ErrorCode.NOT_CONNECTED);
				}
			});
		}
	}

	/** Stores a message in the conversation without sending it; null when no user ever connected. */
	public synchronized Message insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
		if (userId == null) {
			return null;
		}
		return add(Message.obtain(targetId, type, content), senderUserId, false);
	}

	/** The current user's conversations of the given types (all when none given), the latest first. */
	public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
		List<Conv> found = new ArrayList<>();
		List<Conversation.ConversationType> wanted = Arrays.asList(types);
		for (Conv c : conversations.values()) {
			if (c.owner.equals(userId) && (wanted.isEmpty() || wanted.contains(c.type))) {
				found.add(c);
			}
		}
		found.sort((a, b) -> Integer.compare(latest(b).getMessageId(), latest(a).getMessageId()));
		List<Conversation> list = new ArrayList<>();
		for (Conv c : found) {
			list.add(new Conversation(c.type, c.targetId, latest(c), c.unread));
		}
		return list;
	}

	/** Forgets every user, message and listener (see RongStubServer.reset). */
	synchronized void reset() {
		conversations.clear();
		userId = null;
		lastMessageId = 0;
		status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
		receiveListener = null;
		statusListener = null;
		storeObservers.clear();
	}

	private static Message latest(Conv c) {
		return c.messages.get(c.messages.size() - 1);
	}

	public synchronized int getTotalUnreadCount() {
		int count = 0;
		for (Conv c : conversations.values()) {
			if (c.owner.equals(userId)) {
				count += c.unread;
			}
		}
		return count;
	}

	public boolean removeConversation(Conversation.ConversationType type, String targetId) {
		boolean removed;
		synchronized (this) {
			removed = conversations.remove(key(userId, type, targetId)) != null;
		}
		notifyStoreObservers();
		return removed;
	}

	public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		Conv c = conversations.get(key(userId, type, targetId));
		if (c != null) {
			c.unread = 0;
		}
		return c != null;
	}

	/** The current user's messages of a conversation, the oldest first. */
	public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
		Conv c = conversations.get(key(userId, type, targetId));
		return c == null ? new ArrayList<Message>() : new ArrayList<>(c.messages);
	}

	/** A message from another user arrives for the connected user (see RongStubServer). */
	Message receive(Conversation.ConversationType type, String fromUserId, MessageContent content) {
		final Message message;
		synchronized (this) {
			if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
				throw new IllegalStateException("no user is connected");
			}
			message = add(Message.obtain(fromUserId, type, content), fromUserId, true);
		}
		post(() -> {
			OnReceiveMessageListener listener = receiveListener;
			if (listener != null) {
				// left is always 0 here, as each message is delivered on its own; the real client
				// uses it for how many more messages of the same batch follow.
				listener.onReceived(message, 0);
			}
		});
		return message;
	}

	private Message add(Message message, String senderUserId, boolean incoming) {
		String key = key(userId, message.getConversationType(), message.getTargetId());
		Conv c = conversations.get(key);
		if (c == null) {
			c = new Conv(userId, message.getConversationType(), message.getTargetId());
			conversations.put(key, c);
		}
		long now = System.currentTimeMillis();
		message.setMessageId(++lastMessageId);
		message.setSenderUserId(senderUserId);
		message.setSentTime(now);
		if (incoming) {
			message.setReceivedTime(now);
			c.unread++;
		}
		c.messages.add(message);
		notifyStoreObservers();
		return message;
	}

	private static String key(String owner, Conversation.ConversationType type, String targetId) {
		return owner + "\n" + type + "\n" + targetId;
	}

	/** Runs the store observers (also when the kit's user infos change, so the screens show the new names). */
	public static void notifyStoreObservers() {
		for (Runnable observer : storeObservers) {
			post(observer);
		}
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			NETWORK_UNAVAILABLE(-1, "Network unavailable."),
			CONNECTED(0, "Connected."),
			CONNECTING(1, "Connecting."),
			DISCONNECTED(2, "Disconnected."),
			KICKED_OFFLINE_BY_OTHER_CLIENT(3, "The account logged in on another device."),
			TOKEN_INCORRECT(4, "Incorrect token.");

			private final int value;
			private final String message;

			ConnectionStatus(int value, String message) {
				this.value = value;
				this.message = message;
			}

			public int getValue() {
				return value;
			}

			public String getMessage() {
				return message;
			}
		}
	}

	/**
	 * The real enum holds many more codes; the stub has only this one and reports every failure
	 * with it.
	 */
	public enum ErrorCode {
		NOT_CONNECTED(30001, "Not connected to the IM server.");

		private final int value;
		private final String message;

		ErrorCode(int value, String message) {
			this.value = value;
			this.message = message;
		}

		public int getValue() {
			return value;
		}

		public String getMessage() {
			return message;
		}
	}

	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public abstract static class SendMessageCallback {
		public abstract void onSuccess(Integer messageId);

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	public abstract static class SendImageMessageCallback {
		public abstract void onAttached(Message message);

		public abstract void onError(Message message, ErrorCode errorCode);

		public abstract void onSuccess(Message message);

		public abstract void onProgress(Message message, int progress);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface OnReceivePushMessageListener {
		boolean onReceivePushMessage(PushNotificationMessage message);
	}
}
