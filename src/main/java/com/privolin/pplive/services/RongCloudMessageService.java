/*
 * Keeps the RongCloud IM connection for the logged-in user. Starting it with a "loginUserID" extra
 * makes it use the token cached in preferences, or fetch one from the server, and then connect. On
 * success, RongConnectCallback installs the user-info provider and the message listeners. The
 * service also listens on EventBus for two events: DISCONNECT_RC disconnects, clears cached tokens
 * and stops the service, while RECONNECT_RC restarts it for the same user. Static helpers turn app
 * users into RongCloud UserInfo, update the SDK's user cache and send text messages.
 */
package com.privolin.pplive.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.User;
import com.privolin.pplive.thirdparty.rongcloud.MessageEvent;
import com.privolin.pplive.thirdparty.rongcloud.RongUserCredential;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.codec.Base64Util;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class RongCloudMessageService extends Service implements Handler.Callback {

	final String logTag = RongCloudMessageService.class.getSimpleName();

	/**
	 * Created on first start and used to retry the token request after a delay (what 1, see
	 * handleMessage).
	 */
	Handler handler;

	/**
	 * 当前登录用户的ID
	 */
	String loginUserId;

	private final int serviceType = 1;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Needed because onStartCommand runs on every startService call, and EventBus refuses to
		// register the same subscriber twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		if (handler == null) {
			handler = new Handler(this);
		}

		// A restarted service can receive a null intent; with no user id remembered, there is
		// nothing to connect.
		if (intent == null && StringUtils.isEmpty(loginUserId)) {
			LogUtils.e(logTag, "开启服务时没有传入itent");
		} else {

			// The first id received is kept: later starts with a different extra keep the old id
			// until onDestroy clears it.
			if (StringUtils.isEmpty(loginUserId)) {
				loginUserId = intent.getStringExtra("loginUserID");
			}

			if (!StringUtils.isEmpty(loginUserId)) {

				RongUserCredential credential = AppPreferences.getRongCloudToken(loginUserId);
				if (credential == null || StringUtils.isEmpty(credential.getTokenID())) {
					LogUtils.i(logTag, "服务器获取融云Token……");
					requestRongToken();
				} else {
					LogUtils.i(logTag, "本地缓存的融云Token……");
					// Tokens are stored Base64-encoded and decoded here before connecting.
					String tokenDecode = Base64Util.decode(credential.getTokenID());
					connectRongIM(tokenDecode);
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 连接融云
	 *
	 * @param tokenDecode
	 */
	final void connectRongIM(String tokenDecode) {
		// An empty token skips the connection attempt; the start time lets the callback log how
		// long connecting took.
		if (!StringUtils.isEmpty(tokenDecode)) {
			long currentTimeMillis = System.currentTimeMillis();
			RongIM.connect(tokenDecode, new RongConnectCallback(this, currentTimeMillis));
		}
	}

	/**
	 * 注册融云监听
	 */
	final void registerRongListeners() {

		// The receive, push and status listeners attach only when both the IM instance and its
		// client exist.
		if (RongIM.getInstance() != null) {

			if (RongIM.getInstance().getRongIMClient() != null) {
				/**
				 * 注册消息接收监听器
				 */
				RongIMClientWrapper.setOnReceiveMessageListener(new ReceiveMessageListener(this));

				/**
				 * 注册推送消息接收监听
				 */
				RongIMClientWrapper.setOnReceivePushMessageListener(new ReceivePushMessageListener(this));

                /**
                 * 注册连接状态改变监听
                 */
				RongIMClientWrapper.setConnectionStatusListener(new ConnectionStatusHandler(this));

			}
		} else {
			LogUtils.i(logTag, "RongIM.getInstance() == null");
		}

		/**
		 * 注册消息发送监听
		 */
		RongIM.getInstance().setSendMessageListener(new SendMessageListener(this));

	}

	/**
	 * 设置融云的用户信息提供者
	 */
	public static void setUserInfo() {
		// The provider answers lookups from the local database through userToUserInfo.
		RongIM.setUserInfoProvider(new RongUserInfoProvider(), true);
	}

	public static UserInfo userToUserInfo(User user) {

		// A user without a head image yields null, so such users are never cached or set as
		// current; the UserInfo id is the user's DmId as a string.
		if (user != null && !StringUtils.isEmpty(user.getHeadimg())) {
			String name = user.getNickname();
			Uri uri = Uri.parse(user.getHeadimg());
			return new UserInfo("" + user.getDmId(), name, uri);
		}

		return null;
	}

	public static void refreshUserInfo(User user) {
		UserInfo userInfo = userToUserInfo(user);
		if (userInfo != null) {
			RongContext context = RongContext.getInstance();
			if (context != null && context.getUserInfoCache() != null) {
				// Keyed by the same DmId string that the UserInfo carries.
				context.getUserInfoCache().put("" + user.getDmId(), userInfo);
			}
		}
	}

	public static void setCurrentUser(User user) {
		UserInfo userInfo = userToUserInfo(user);
		if (userInfo != null) {
			RongContext context = RongContext.getInstance();
			if (context != null && context.getUserInfoCache() != null) {
				context.setCurrentUserInfo(userInfo);
			}
		}
	}

	/**
	 * 请求融云的token
	 */
	final void requestRongToken() {
		// The reply is handled by RongTokenResponseListener, which caches the token and connects,
		// or stops or retries depending on the error code.
		ApiManager.getHttpUtils().getRongToken(0, new RongTokenResponseListener(this));
	}

	/**
	 * 融云信息事件处理
	 *
	 * @param event
	 */
	public void onEventMainThread(MessageEvent event) {
		if (event != null) {
			MessageEvent.EVENT_TYPE eventType = event.getEventType();
			LogUtils.i(logTag, "融云消息事件： " + eventType);
			// Disconnects only when not already disconnected, clears all cached tokens, then
			// stops; onDestroy posts this same event before it unregisters.
			if (event.getEventType() == MessageEvent.EVENT_TYPE.DISCONNECT_RC) {
				if (RongIMClient.getInstance() != null) {

					RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.getInstance().getCurrentConnectionStatus();
					if (status != RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
						RongIMClient.getInstance().disconnect();
					}

					AppPreferences.clearRongCloudToken();
				}
				stopSelf();
			} else if (event.getEventType() == MessageEvent.EVENT_TYPE.RECONNECT_RC) {
				// Restarts through startService with the remembered user id; an empty id does
				// nothing.
				connectRC(this, loginUserId);
			}
		}
	}

	/**
	 * 断开与融云服务器的连接，并清理缓存的融云认证信息
	 * 同时停止此服务
	 */
	public static void disconnectRC() {
		// Sent through EventBus so that a running service instance, which gets the event on the
		// main thread, does the work.
		MessageEvent messageEvent = new MessageEvent(MessageEvent.EVENT_TYPE.DISCONNECT_RC);
		EventBus.getDefault().post(messageEvent);
	}

	/**
	 * 重新连接融云消息
	 */
	public static void connectRC(Context context, String loginUserId) {
		if (context != null && !StringUtils.isEmpty(loginUserId)) {
			Intent intent = new Intent(context, RongCloudMessageService.class);
			intent.putExtra("loginUserID", loginUserId);
			context.startService(intent);
		}
	}

	/**
	 * 当前融云的连接状态
	 *
	 * @return
	 */
	public static RongIMClient.ConnectionStatusListener.ConnectionStatus getRCConnectionStatus() {
		return RongIMClient.getInstance().getCurrentConnectionStatus();
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Not bindable; clients control the service through startService and EventBus.
		return null;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		RongCloudMessageService.disconnectRC();
		// Cleared so that a later start must supply the user id again.
		loginUserId = null;
		handler = null;
		LogUtils.e(logTag, "RongCloudMessageService2 被销毁……");
		EventBus.getDefault().unregister(this);

	}

	public static void sendTextMessage(Conversation.ConversationType conversationType, String content, String targetId, String pushContent, String pushData) {
		if (!StringUtils.isEmpty(content)) {
			TextMessage textMessage = TextMessage.obtain(content);
			// Without a client, the message is dropped.
			RongIMClientWrapper rongIMClient = RongIM.getInstance().getRongIMClient();
			if (rongIMClient != null) {
				// Inserts the text into the local conversation as written by the current user; the
				// push content and data go only to ResultSendCallback.
				rongIMClient.insertMessage(conversationType, targetId, rongIMClient.getCurrentUserId(), textMessage, new ResultSendCallback(pushContent, pushData));
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// what 1 is the delayed retry posted when the token request returned -3.
		case 1:
			requestRongToken();
			break;
		default:
			break;
		}
		return false;
	}
}
