// Stand-in for the RongCloud IM kit (io.rong.imkit): the kit's entry point over the in-process client; see io/rong/README.md.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.EnumMap;
import java.util.Map;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {
	private static final RongIM instance = new RongIM();
	private static final RongIMClientWrapper client = new RongIMClientWrapper();
	private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
			new EnumMap<>(Conversation.ConversationType.class);
	static volatile UserInfoProvider userInfoProvider;
	static volatile boolean cacheUserInfo;
	private static volatile LocationProvider locationProvider;
	private static volatile ConversationBehaviorListener behaviorListener;
	private static volatile OnSendMessageListener sendMessageListener;

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** Sets up the kit's context (RongContext.getInstance() is null before). */
	public static void init(Context context) {
		// Unlike the real kit's init, no app key is read and no client is set up here; connect
		// works whether or not init ran.
		RongContext.init(context);
	}

	public static RongIM getInstance() {
		return instance;
	}

	/** See RongIMClient.connect for the token. */
	public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
		return instance;
	}

	public RongIMClientWrapper getRongIMClient() {
		return client;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		RongContext context = RongContext.getInstance();
		if (userInfo != null && context != null) {
			context.getUserInfoCache().put(userInfo.getUserId(), userInfo);
			RongIMClient.notifyStoreObservers();
		}
	}

	public static void setLocationProvider(LocationProvider provider) {
		locationProvider = provider;
	}

	public static LocationProvider getLocationProvider() {
		return locationProvider;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		behaviorListener = listener;
	}

	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return behaviorListener;
	}

	public static synchronized void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
		extendProviders.put(type, providers);
	}

	/** The extension buttons that the conversation screens of this type show. */
	public static synchronized InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
		InputProvider.ExtendProvider[] providers = extendProviders.get(type);
		return providers == null ? new InputProvider.ExtendProvider[0] : providers;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	/** Sends as the kit's screens do: the send listener may replace the message (null cancels) and hears the result. */
	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
			String pushData, final RongIMClient.SendMessageCallback callback) {
		final OnSendMessageListener listener = sendMessageListener;
		Message message = Message.obtain(targetId, type, content);
		if (listener != null) {
			message = listener.onSend(message);
		}
		if (message == null) {
			return;
		}
		final Message sent = message;
		RongIMClient.getInstance().sendMessage(sent, pushContent, pushData, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer messageId) {
				if (listener != null) {
					listener.onSent(sent, null);
				}
				if (callback != null) {
					callback.onSuccess(messageId);
				}
			}

			@Override
			public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
				if (listener != null) {
					listener.onSent(sent, SentMessageErrorCode.NOT_CONNECTED);
				}
				if (callback != null) {
					callback.onError(messageId, errorCode);
				}
			}
		});
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String message);
		}
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface OnSendMessageListener {
		Message onSend(Message message);

		/** errorCode is null when the message was sent. */
		boolean onSent(Message message, SentMessageErrorCode errorCode);
	}

	/**
	 * The real enum has more codes; sendMessage here reports every failed send with this one,
	 * whatever ErrorCode the client gave.
	 */
	public enum SentMessageErrorCode {
		NOT_CONNECTED
	}
}
