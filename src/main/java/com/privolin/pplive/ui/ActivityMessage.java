package com.privolin.pplive.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.activity.map.ActivityMapAddrSelector;
import com.privolin.pplive.activity.map.ActivityMapPosition;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.model.LocationInfo;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserCoupon;
import com.privolin.pplive.services.RongCloudMessageService;
import com.privolin.pplive.thirdparty.rongcloud.CouponInputProvider;
import com.privolin.pplive.thirdparty.rongcloud.CouponMessage;
import com.privolin.pplive.thirdparty.rongcloud.CustomInputProvider;
import com.privolin.pplive.ui.coupon.ActivityCouponPackage;
import com.privolin.pplive.ui.coupon.ActivityMyCoupon;
import com.privolin.pplive.ui.coupon.ActivityPersonalCouponDetail;
import com.privolin.pplive.ui.coupon.ActivityPullCouponDetail;
import com.privolin.pplive.util.FinalDbUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;

public class ActivityMessage extends ActivityBase implements RongIM.ConversationBehaviorListener, RongIM.LocationProvider {
	private static ConversationFragment conversationFragment;
	private Uri conversationUri;
	/**
	 * Shared by the static setCurrentPage and handleIntent, which run on different paths; onCreate
	 * copies it into mTargetId so this screen keeps its target after onDestroy nulls the static.
	 */
	private static String targetId;
	private static Conversation.ConversationType conversationType;
	static Handler messageHandler;
	/**
	 * Only the value 1 makes setFragment mount a conversation; it defaults to 1 and is never
	 * reset.
	 */
	private static int currentPage = 1;
	public static LocationCallback locationCallback;
	/**
	 * setCurrentPage sets this to false so onCreate keeps the values already set instead of
	 * parsing intent data; onDestroy sets it back to true.
	 */
	private static boolean shouldHandleIntent = true;
	private String mTargetId;
	private Conversation.ConversationType mConversationType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration is what delivers the coupon-select, coupon-message and connection-status
		// events to the onEventMainThread handlers; onDestroy unregisters.
		de.greenrobot.event.EventBus.getDefault().register(this);

		//添加融云的自定义输入框扩展项
		InputProvider.ExtendProvider[] providers = {
				//默认融云的图片按钮
				new ImageInputProvider(RongContext.getInstance()),
				new CustomInputProvider(RongContext.getInstance()),
				// 地理位置按钮
				new LocationInputProvider(RongContext.getInstance()),
				// 优惠券按钮
				new CouponInputProvider(RongContext.getInstance())
		};
		// Applies to PRIVATE conversations only; an exception is printed and creation continues.
		try {
			RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, providers);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RongCloudMessageService.setUserInfo();

		Intent intent = getIntent();
		if (shouldHandleIntent) {
			handleIntent(intent);
		}
		// Snapshot taken after either source has filled the statics; the coupon and event handlers
		// read only these copies.
		mTargetId = targetId;
		mConversationType = conversationType;

		LoginUser loginUser = getCachedLoginUser();
		if (loginUser != null && loginUser.getUser() != null) {
			RongCloudMessageService.setCurrentUser(loginUser.getUser());
		}
		// 确认内容区
		ensureContentContainer();
		addContentView(R.layout.activity_message);
	}

	/**
	 * 处理Intent
	 * @param intent
	 */
	private final void handleIntent(Intent intent) {
		if (null != intent) {
			try {
				ActivityMessage.targetId = intent.getData().getQueryParameter("targetId");
				refreshUserInfo(targetId);
				ActivityMessage.conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase());

			} catch (Exception e) {
				LogUtils.e(logTag, "进入聊天界面出错……" + e.getMessage());
			}
		}
	}

	/**
	 * 刷新用户的信息
	 * @param targetId
	 */
	static void refreshUserInfo(String targetId) {
		// A null or empty id does nothing. If the local database copy cannot be turned into a
		// UserInfo, the user is fetched from the server with UserInfoCallback; otherwise RongIM's
		// cache is refreshed directly.
		if (!StringUtils.isEmpty(targetId)) {
			UserInfo userInfo = RongCloudMessageService.userToUserInfo(FinalDbUtils.findUser(targetId));
			if (userInfo == null) {
				ApiManager.getHttpUtils().getUserInfo(targetId, 0, new UserInfoCallback(targetId));
			} else {
				RongIM.getInstance().refreshUserInfoCache(userInfo);
			}
		}
	}

	// 确认内容容器
	private void ensureContentContainer() {
		if (mConversationType == Conversation.ConversationType.SYSTEM) {
			LogUtils.d(logTag, "packageName:" + getApplicationContext().getPackageName());
			conversationUri = Uri.parse("rong://" + getApplicationContext().getPackageName())
					.buildUpon()
					.appendPath("conversation")
					.appendPath(Conversation.ConversationType.SYSTEM.getName())
					.appendQueryParameter("targetId", mTargetId)
					.appendQueryParameter("title", "系统消息").build();
		} else {
			conversationUri = Uri.parse("rong://" + getApplicationContext().getPackageName())
					.buildUpon()
					.appendPath("conversation")
					.appendPath(Conversation.ConversationType.PRIVATE.getName())
					.appendQueryParameter("targetId", mTargetId)
					.appendQueryParameter("title", "聊天").build();
		}
		// Replaces the launching data, so later reads of getIntent().getData() see the built
		// conversation URI.
		getIntent().setData(conversationUri);
		setFragment();
		// 地图模块
		RongIM.setLocationProvider(this);
	}

	/**
	 * 设置位置信息的回调
	 * @param locationCallback
	 */
	public void setLocationCallback(LocationCallback locationCallback) {
		ActivityMessage.locationCallback = locationCallback;
	}

	/**
	 * 获取位置信息的回调
	 */
	public LocationCallback getLocationCallback() {
		return locationCallback;
	}

	/**
	 * 设置显示的什么fragment
	 * @param cp
	 */
	public static void setCurrentPage(int cp, String targetIdentify) {
		// Static entry used before starting this activity: onCreate then skips intent parsing, and
		// the type is forced to PRIVATE unless the overload replaces it.
		shouldHandleIntent = false;
		currentPage = cp;
		targetId = targetIdentify;
		refreshUserInfo(targetId);
		ActivityMessage.conversationType = Conversation.ConversationType.PRIVATE;
	}

	/**
	 * 设置显示的什么fragment
	 * @param cp
	 */
	public static void setCurrentPage(int cp, String targetIdentify, Conversation.ConversationType conversationType) {
		// Delegates first, then overwrites the PRIVATE type set there with the caller's type.
		setCurrentPage(cp, targetIdentify);
		ActivityMessage.conversationType = conversationType;
	}

	/**
	 * 设置融云的fragment
	 */
	public void setFragment() {
		// Each call builds a new fragment, so a reconnect replaces the conversation view; any page
		// other than 1 leaves the container empty and installs no behaviour listener.
		switch (currentPage) {
			case 1:
				conversationFragment = new ConversationFragment();
				conversationFragment.setUri(conversationUri);
				replaceFragment(conversationFragment, R.id.activityMessageContainer, false, true);
				// 设置聊天窗口的行为
				RongIM.setConversationBehaviorListener(this);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setToolbarMiddleTitle("聊天");
		setToolbarNavifationVisible(true);

		// Runs on every resume so the logged-in user's own name and portrait stay current in
		// RongIM's cache.
		LoginUser loginUser = getCachedLoginUser();
		if (loginUser != null) {
			// 刷新自己的信息，以保证用信息正常
			RongIM.getInstance().refreshUserInfoCache(RongCloudMessageService.userToUserInfo(loginUser.getUser()));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.toolbarNavigation:
				finish();
				break;
		}
	}

	/**
	 * 打开地图，选择你的位置
	 * @param context
	 * @param locationCallback
	 */
	@Override
	public void onStartLocation(Context context, LocationCallback locationCallback) {
		LogUtils.i(logTag, "  onStartLocation(Context context, LocationCallback locationCallback) ");
		// Stored in a static so onActivityResult can reach it; request code 1 marks the result as
		// a location pick.
		setLocationCallback(locationCallback);
		startActivityForResult(new Intent(this, ActivityMapAddrSelector.class), 1);
	}

	/**
	 * 现在获取到地理位置之后，给融云执行回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: latitude 31.2 and longitude 121.5 give a 150x100 static map at zoom 11 with
		// center=121.5,31.2, longitude first, attached to the LocationMessage as its preview
		// image.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1: //发送地理位置
					// On these early returns the user sees a toast, and the callback gets neither
					// onSuccess nor onFailure.
					if (data == null) {
						ToastManager.getInstance().makeText(ActivityMessage.this, "位置信息获取失败", Toast.LENGTH_SHORT);
						return;
					}
					LocationInfo locationInfo = (LocationInfo)data.getSerializableExtra("location_info");
					if (locationInfo == null) {
						ToastManager.getInstance().makeText(ActivityMessage.this, "位置信息获取失败", Toast.LENGTH_SHORT);
						return;
					}
					double latitude = locationInfo.getLatitude();
					double longitude = locationInfo.getLongitude();
					String locationDesc = locationInfo.getDetailAddress();
					//组装静态图片的地址
					Uri mImageUri = Uri.parse("http://api.map.baidu.com/staticimage").buildUpon()
							.appendQueryParameter("width","150")
							.appendQueryParameter("height", "100")
							.appendQueryParameter("zoom", "11")
							.appendQueryParameter("center", longitude + "," + latitude)
							.build();
					LogUtils.i(logTag, "  获取的静态图片为：  " + mImageUri.getPath() + "   " + mImageUri.toString());
					//调用融云接口，发送地理位置信息
					LocationMessage locationMsg = LocationMessage.obtain(latitude, longitude, locationDesc, mImageUri);
					if (locationCallback != null) {
						locationCallback.onSuccess(locationMsg);
					}
					break;
			}
		} else {
			// A cancelled or failed pick for request 1 reports "定位失败" to the callback.
			switch (requestCode) {
				case 1: //发送地理位置
					if (locationCallback != null) {
						locationCallback.onFailure("定位失败");
					}
			}
		}
	}

	public void onEventMainThread(CouponInputProvider.CouponSelectEvent event) {
		// Needs both a known conversation and a logged-in user. User type 1 opens ActivityMyCoupon
		// and any other type opens ActivityCouponPackage, both in selection mode through the
		// "selectCoupon" extra.
		if (mConversationType == null || StringUtils.isEmpty(mTargetId)) {
			return;
		}
		LoginUser loginUser = getCachedLoginUser();
		if (loginUser == null || loginUser.getUser() == null) {
			return;
		}
		if (loginUser.getUser().getUserType() == 1) {
			Intent intent = new Intent(this, ActivityMyCoupon.class);
			intent.putExtra("selectCoupon", true);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, ActivityCouponPackage.class);
			intent.putExtra("selectCoupon", true);
			startActivity(intent);
		}
	}

	/**
	 * This records the coupon in the current conversation, with the current user as sender. It
	 * uses the target this screen was opened with.
	 */
	public void onEventMainThread(CouponMessage couponMessage) {
		// 将优惠券消息保存到融云系统
		RongIM.getInstance().getRongIMClient().insertMessage(mConversationType, mTargetId, RongIM.getInstance().getRongIMClient().getCurrentUserId(), couponMessage, new CouponMessageCallback(this));
	}

	@Override
	protected void onDestroy() {
		// Clears the shared fragment and the RongIM hooks only when the fragment belongs to this
		// instance, so a newer chat screen keeps its registrations.
		if (conversationFragment != null && conversationFragment.getActivity() == this) {
			conversationFragment = null;
			RongIM.setConversationBehaviorListener(null);
			RongIM.setLocationProvider(null);
		}
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		// Resetting the statics makes the next launch parse its intent again unless setCurrentPage
		// is called first.
		shouldHandleIntent = true;
		targetId = null;
		conversationType = null;
	}

	/**
	 * 监听网络状态，若收到连接网络状态，则重新启动会话fragment
	 * @param networkStatus
	 */
	public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus networkStatus) {
		// Only CONNECTED rebuilds the URI and fragment; other statuses are just logged.
		if (networkStatus != null) {
			LogUtils.i("network", networkStatus.getMessage());
			switch (networkStatus) {
				case CONNECTED:
					ensureContentContainer();
					break;
			}
		}
	}

	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		// Returning true consumes the tap, so with no user info or portrait nothing opens.
		if (userInfo == null || userInfo.getPortraitUri() == null) {
			return true;
		}
		LoginUser loginUser = getCachedLoginUser();
		if (loginUser == null || loginUser.getUser() == null) {

		}
		User user = FinalDbUtils.findUser(userInfo.getUserId());
		LogUtils.i(logTag, "点击的用户： " + user);
		if (user != null) {
			// User type 2 opens the seller detail page and any other type opens the person page;
			// the id travels through a static userId field set before the start. A user missing
			// from the local database opens nothing.
			if (user.getUserType() == 2) {
				FragmentSellerAccountDetail.userId = user.getDmId();
				// 跳转到商家资料页
				startActivity(Constants.FRAGMENT_IDS.SELLER_ACCOUNT_DETAIL, ActivityDaDongmen.class);
			} else {
				// 跳转到普通用户页面
				FragmentPersonAccountDetail.userId = user.getDmId();
				startActivity(Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL, ActivityDaDongmen.class);
			}
		}
		return true;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, final Message message) {
		if (message == null || message.getContent() == null) {
			return true;
		}
		LogUtils.i(logTag, "点击了消息： " + message.getContent());
		if (message.getContent() instanceof LocationMessage) {//地理位置消息类型
			LocationMessage locationMessage = (LocationMessage)message.getContent();
			double latitude = locationMessage.getLat();
			double longitude = locationMessage.getLng();
			Intent intent = new Intent(this, ActivityMapPosition.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("position_name", "" + locationMessage.getPoi());

			startActivity(intent);
			return true;
		} else if (message.getContent() instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage)message.getContent();
			// Prefers the local file URI when present and non-empty, otherwise the remote one.
			Uri localImageUri = imageMessage.getLocalUri();
			Intent intent = new Intent(this, ActivityShowImages.class);
			if (localImageUri != null && !StringUtils.isEmpty(localImageUri.toString())) {
				intent.putExtra("imageUrls", localImageUri.toString());
			} else {
				intent.putExtra("imageUrls", imageMessage.getRemoteUri().toString());
			}
			startActivity(intent);
			return true;
		} else if (message.getContent() instanceof CouponMessage) {
			CouponMessage couponMessage = (CouponMessage)message.getContent();
			LogUtils.i(logTag, "点击的消息为： " + couponMessage);
			// Merchant coupons carry a Coupon, while user-gifted coupons carry a UserCoupon record.
			if (couponMessage.getIsFromMerchant()) {
				Coupon coupon = couponMessage.getCoupon();
				if (coupon == null) {
					ToastManager.getInstance().makeToast(this, "数据错误");
					return true;
				}
				// This extra key is "couponId", while the user-gifted branch below uses
				// "couponID".
				long couponID = coupon.getDmId();
				// 若优惠券是商家添加的，则点击时跳转到优惠券详情页
				Intent intent = new Intent(this, ActivityPullCouponDetail.class);
				intent.putExtra("couponId", couponID);
				startActivity(intent);
			} else {
				UserCoupon record = couponMessage.getRecord();
				if (record == null || record.getCoupon() == null) {
					ToastManager.getInstance().makeToast(this, "数据错误");
					return true;
				}
				// 若优惠券是用户赠送的，则生成优惠券记录需要的参数
				UserCoupon userCoupon = new UserCoupon();
				userCoupon.setCouponCode(record.getCouponCode());
				userCoupon.setUseState(record.getUseStatus());
				userCoupon.setDmId(record.getDmId());
				long couponID = record.getCoupon().getDmId();
				Intent intent = new Intent(this, ActivityPersonalCouponDetail.class);
				intent.putExtra("userCoupon", userCoupon);
				intent.putExtra("couponID", couponID);
				startActivity(intent);
			}
		}
		// Coupon taps and unmatched content types reach here and return false, so the listener
		// reports them as not consumed.
		return false;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String s) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}
}
