/*
 * Runs the app's main tabbed screen. Cached seller state decides which blocking status dialog
 * appears, and four bottom tabs lazily add their fragments into one container. It also connects
 * the instant-messaging client and drives update checks through the Umeng update agent. A static
 * handler shared with other code shows or hides the new-message marker; onResume takes it over and
 * onDestroy clears it only while it still points here. An order-payment query, started from intent
 * extras in onCreate or onNewIntent, either rewrites the cached store state or brings back a
 * pay-again dialog. Back must be pressed twice to close all activities.
 */
package com.privolin.pplive.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.api.VolleyHttpApi;
import com.privolin.pplive.fragment.me.FragmentWallet;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.model.AppUpdateInfo;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserSeller;
import com.privolin.pplive.model.response.ResObj;
import com.privolin.pplive.services.AppUpdateInfoService;
import com.privolin.pplive.services.RongCloudMessageService;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.thirdparty.baidu.BaiduUpdate;
import com.privolin.pplive.thirdparty.config.OnlineConfigUpdater;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;
import com.privolin.pplive.util.UpdateModeUtils;
import com.privolin.pplive.view.WarningDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.Timer;

/**
 * Implements Handler.Callback for the new-message marker and the three Umeng update callbacks;
 * onClick(View) handles taps and onClick(int) handles update-dialog buttons.
 */
@SuppressWarnings("all")
public class ActivityMain extends ActivityBase implements
		Handler.Callback, UmengDialogButtonListener,
		UmengDownloadListener, UmengUpdateListener {

	/**
	 * Static so other code can post 1 (hide marker) or 2 (show marker); it points at whichever
	 * main screen was last created or resumed, and onDestroy may set it to null.
	 */
	public static Handler mainHandler2;
	/**
	 * This screen's own handler, kept so onDestroy can tell whether the static field still refers
	 * to it.
	 */
	private Handler ownHandler2;

	private FragmentMessage messageFragment;

	private FragmentDiscovery discoveryFragment;

	private FragmentPPMain ppMainFragment;

	private FragmentWallet walletFragment;

	/**
	 * Local broadcast action built from the class name
	 * ("com.privolin.pplive.ui.ActivityMain.applyStatus"); the ApplyStatusReceiver registered in
	 * onCreate listens for it.
	 */
	public static final String APPLY_STATUS_ACTION = ActivityMain.class
			.getName() + ".applyStatus";

	/**
	 * Counts back presses; onKeyDown closes all activities once it exceeds 1.
	 */
	int backPressCount = 0;

	/**
	 * Tab code last selected; it starts at 0, so the first setCurrentTab(1) from initMainHandler
	 * is not skipped by the equality check.
	 */
	private int currentTab;

	private final String selectedIndexKey = "selected_index";

	private Timer exitTimer;

	/**
	 * True while exitTimer holds a pending task, so repeated presses do not schedule a second one
	 * and the exit path knows to cancel it.
	 */
	boolean exitTimerScheduled = false;

	private VolleyHttpApi apiClient;

	/**
	 * Set from UpdateModeUtils in configureUmengUpdate; when true, the dialog listener is
	 * registered and a mandatory-update notice is appended to the update log.
	 */
	private boolean forceUpdate = false;

	/**
	 * Last response from onUpdateReturned, kept because onClick(int) needs it to find or start the
	 * download.
	 */
	private UpdateResponse updateResponse;

	/**
	 * True at first so the first onResume runs an update check; any update-dialog button sets it
	 * back so the next resume checks again.
	 */
	private boolean updateCheckPending = true;
	private ProgressDialog progressDialog;

	/**
	 * One WarningDialog reused for every status prompt; each showStatusDialog call overwrites its
	 * icon, buttons, text and listener.
	 */
	WarningDialog dialog;
	
	private BroadcastReceiver statusReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Records in the shared cache that a user has reached the main screen.
		CacheManager2.sharedInstance().put("user_has_login", true);

		// Must exist before handleIntentExtras, which may send the payment query through it.
		apiClient = new VolleyHttpApi(this);

		configureUmengUpdate();

		// Status dialogs are chosen from cached state before the layout is added.
		ensureContentContainer();
		handleIntentExtras();

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		addContentView(R.layout.activity_main);

		AppPreferences.clearRongCloudToken();

		// Both references get the same handler, so onDestroy can later compare them.
		mainHandler2 = ownHandler2 = new Handler(this);

		setToolbarNavifationVisible(false);
		initMainHandler();
		// Binds the update info service, creating it if needed; the connection is kept in
		// updateServiceConnection.
		updateServiceConnection = new AppUpdateServiceConnection(this);
		bindService(new Intent(this, AppUpdateInfoService.class), updateServiceConnection, Context.BIND_AUTO_CREATE);

		LoginUser loginUser = getCachedLoginUser();
		User user = loginUser != null ? loginUser.getUser() : null;
		UserSeller sellInfo = user != null ? user.getUserSeller() : null;

		// Same rule as in ensureContentContainer: the seller's own review text replaces the
		// default rejection tip when it is non-empty.
		String reviewContent = getString(R.string.tip_open_store_rejected);
		if (sellInfo != null
				&& !TextUtils.isEmpty(sellInfo.getApplyReviewContont())) {
			reviewContent = sellInfo.getApplyReviewContont();
		}
		statusReceiver = new ApplyStatusReceiver(this, reviewContent);
		// Unregistered in onDestroy.
		LocalBroadcastManager
				.getInstance(this)
				.registerReceiver(statusReceiver,
						new IntentFilter(APPLY_STATUS_ACTION));

	}

	/**
	 * Runs its checks in a fixed order against the single shared dialog, so when several match,
	 * the last one's content wins. Example: applyStatus 1, store_expired true and 3 days left
	 * first sets up the renew prompt, then the expired-store prompt replaces it. Missing or
	 * wrongly typed cache values default to -1 or false, which match no check.
	 */
	private void ensureContentContainer() {
		// Drops any dialog still showing from an earlier pass before choosing a new one.
		if (null != dialog && dialog.isShowing() && !isFinishing()) {
			dialog.dismiss();
		}

		LoginUser loginUser = getCachedLoginUser();
		User user = loginUser != null ? loginUser.getUser() : null;
		UserSeller sellInfo = user != null ? user.getUserSeller() : null;

		int applyStatus = CacheManager2.sharedInstance().get(
				"apply_status") instanceof Integer ? (Integer) CacheManager2
				.sharedInstance().get("apply_status") : -1;

		// Status 0 shows the checking tip, whose only button exits.
		if (0 == applyStatus) {
			showStatusDialog(R.drawable.icon_waiting, getString(R.string.exit),
					null, getString(R.string.tip_apply_checking),
					new LogoutDialogListener3(this));
		}

		String reviewContent = getString(R.string.tip_open_store_rejected);
		if (sellInfo != null
				&& !TextUtils.isEmpty(sellInfo.getApplyReviewContont())) {
			reviewContent = sellInfo.getApplyReviewContont();
		}

		if (2 == applyStatus) {

			showStatusDialog(R.drawable.fail_view, getString(R.string.re_perfect), null,
					reviewContent, new RegisterDialogListener(this));
		}

		// 判断店铺是否在七天内到期
		int leftDays = CacheManager2.sharedInstance().get("remain_days_to_renew") instanceof Integer ? (Integer) CacheManager2
				.sharedInstance().get("remain_days_to_renew")
				: -1;

		// Only 1 to 7 days inclusive; 0, or -1 when the value is missing, shows nothing. With 3,
		// the "#day" placeholder becomes "3".
		if (leftDays > 0 && leftDays <= 7) {
			showStatusDialog(R.drawable.fail_view, getString(R.string.pay_fee_now), getString(R.string.talk_later),
					getString(R.string.place_holder_open_store_left_days).replace("#day", leftDays + ""),
					new RenewDialogListener(this));
		}

		boolean isStoreExpired = CacheManager2.sharedInstance().get(
				"store_expired") instanceof Boolean ? (Boolean) CacheManager2
				.sharedInstance().get("store_expired")
				: false;

		// Expiry is only acted on when applyStatus is 1.
		if (isStoreExpired && 1 == applyStatus) {
			showStatusDialog(R.drawable.fail_view, getString(R.string.pay_fee_now),
					getString(R.string.reject), getString(R.string.tip_store_expired),
					new ApplyRejectedListener(this));
		}

		int storeStatus = CacheManager2.sharedInstance().get(
				"store_status") instanceof Integer ? (Integer) CacheManager2
				.sharedInstance().get("store_status") : -1;

		// The success prompt needs status 1, store status 1 and an unexpired store.
		if (1 == applyStatus && 1 == storeStatus && !isStoreExpired) {

			showStatusDialog(
					R.drawable.certification_view,
					getString(R.string.pay_now),
					getString(R.string.exit),
					getString(R.string.status_success),
					new LogoutDialogListener(this));

		}
	}

	/**
	 * The order id and payment method go as the GET's parameters, with request code 3 and the flag
	 * true. The reply comes back through onRequestSuccess or onRequestError, which match this same
	 * path literal, so the strings must stay identical.
	 */
	private void queryPaymentStatus(String orderId, int payMethod) {
		apiClient.GET(
				3,
				true,
				"v1.0/ppServiceOrder/queryOrderPaymentStatus",
				new String[] {
						orderId,
						"" + payMethod
				});
	}

	/**
	 * Only queries when the refresh flag is set, the order id is non-empty and the payment method
	 * is positive; the -1 default excludes a missing method.
	 */
	private void handleIntentExtras() {
		Intent intent = getIntent();

		boolean needRefreshOrderStatus = intent.getBooleanExtra(
				"need_refresh_order_status", false);
		if (needRefreshOrderStatus) {
			String orderId = getIntent().getStringExtra(
					"order_id");
			int payMethod = getIntent().getIntExtra(
					"pay_method_id", -1);

			if (!TextUtils.isEmpty(orderId) && payMethod > 0) {
				// The loading dialog is dismissed in both request callbacks.
				showLoadingDialog();
				queryPaymentStatus(orderId, payMethod);
			}
		}
	}

	private void configureUmengUpdate() {
		// Auto popup is off here and turned on in onStart; the screen's listeners receive the
		// check results.
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(this);
		UmengUpdateAgent.setDownloadListener(this);

		MobclickAgent.updateOnlineConfig(this);

		// If the force check throws, the exception is reported and forceUpdate stays false.
		try {
			forceUpdate = UpdateModeUtils.isForceUpdate(this,
					AppPreferences.getVersionCode());
		} catch (Exception e) {
			CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
		}

		if (forceUpdate) {
			UmengUpdateAgent.setDialogListener(this);
		}
	}

	/**
	 * The dialog is built only on first use; the setters below then apply the given values on
	 * every call, so a reused dialog shows the new content. It is shown only when not already
	 * visible and the activity is not finishing.
	 */
	final void showStatusDialog(int iconResId, String buttonPositive,
			String buttonNegative, String content, android.content.DialogInterface.OnClickListener listener) {

		if (null == dialog) {
			dialog = new WarningDialog.Builder(this).icon(iconResId)
					.setNegativeButton(buttonPositive)
					.setNegativeButton(buttonNegative).content(content)
					.onClickListener(listener).cancelable(false).create();

		}
		dialog.setIcon(iconResId);
		dialog.setPositiveButton(buttonPositive);
		dialog.setNegativeButton(buttonNegative);
		dialog.setContent(content);
		dialog.setOnClickListener(listener);

		if (!dialog.isShowing() && !isFinishing()) {

			dialog.show();

		}
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
		// Turns auto popup back on after configureUmengUpdate disabled it.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		OnlineConfigUpdater.update(this);
		BaiduUpdate.update(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// handleIntentExtras reads getIntent(); without this it would re-read the extras of the
		// intent that first started the screen.
		setIntent(intent);

		handleIntentExtras();
	}

	/**
	 * EventBus delivers this on the main thread. On CONNECTED, the total unread count picks
	 * message 2 (show marker) when above 0, else 1; other statuses are ignored. The null check
	 * covers the static handler being cleared by onDestroy.
	 */
	public void onEventMainThread(
			RongIMClient.ConnectionStatusListener.ConnectionStatus status) {

		if (status != null) {
			switch (status) {
				case CONNECTED:
					int totalCount = RongIM.getInstance().getRongIMClient()
							.getTotalUnreadCount();
					if (null != mainHandler2) {
						if (totalCount > 0) {
							mainHandler2.sendEmptyMessage(2);
						} else {
							mainHandler2.sendEmptyMessage(1);
						}
					}
					break;
			}
		}
	}

	/**
	 * Adds the main fragment first so tab 1 has something to show. It then registers the four tab
	 * views, selects tab 1 and connects messaging.
	 */
	protected void initMainHandler() {

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		ppMainFragment = new FragmentPPMain();
		addFragment(ppMainFragment, R.id.activityMainContainer);

		View mainTab = findViewById(R.id.mainTab);
		View messageTab = findViewById(R.id.messageTab);
		View serviceTab = findViewById(R.id.serviceTab);
		View fortuneTab = findViewById(R.id.fortuneTab);

		mainTab.setOnClickListener(this);
		messageTab.setOnClickListener(this);
		serviceTab.setOnClickListener(this);
		fortuneTab.setOnClickListener(this);
		
		setToolbarVisibility(true);

		setCurrentTab(1);

		connectRongCloud();

	}

	/**
	 * Connects only when a login token is stored, using the user's DmId as a string.
	 */
	private void connectRongCloud() {
		if (isUserLogin()) {
			RongCloudMessageService
					.connectRC(this, getCachedLoginUser().getUser().getDmId()
							+ "");
		}
	}

	/**
	 * Resets all four tabs to their normal icon, colour and hidden indicator, then highlights the
	 * chosen one. Each fragment is added on its first visit and only shown after that. Reselecting
	 * the current tab returns early.
	 */
	public void setCurrentTab(int action) {
		if (action == currentTab) {
			return;
		}

		ImageView mainTabImg = (ImageView) findViewById(R.id.mainTabImage);
		TextView mainTabTitle = (TextView) findViewById(R.id.mainTabTitle);
		View mainTabLine = findViewById(R.id.mainTabIndicator);

		ImageView messageTabImg = (ImageView) findViewById(R.id.messageTabImage);
		TextView messageTabTitle = (TextView) findViewById(R.id.messageTabTitle);
		View messageTabLine = findViewById(R.id.messageTabIndicator);

		ImageView serviceTabImg = (ImageView) findViewById(R.id.serviceTabImage);
		TextView serviceTabTitle = (TextView) findViewById(R.id.serviceTabTitle);
		View serviceTabLine = findViewById(R.id.serviceTabIndicator);

		ImageView fortuneTabImg = (ImageView) findViewById(R.id.fortuneTabImage);
		TextView fortuneTabTitle = (TextView) findViewById(R.id.fortuneTabTitle);
		View fortuneTabLine = findViewById(R.id.fortuneTabIndicator);

		mainTabImg.setImageResource(R.drawable.pp_main_normal);
		messageTabImg.setImageResource(R.drawable.message_normal);
		serviceTabImg.setImageResource(R.drawable.service_normal);
		fortuneTabImg.setImageResource(R.drawable.fortune_normal);

		mainTabTitle.setTextColor(getResources().getColor(
				R.color.text_color_normal));
		messageTabTitle.setTextColor(getResources().getColor(
				R.color.text_color_normal));
		serviceTabTitle.setTextColor(getResources().getColor(
				R.color.text_color_normal));
		fortuneTabTitle.setTextColor(getResources().getColor(
				R.color.text_color_normal));

		mainTabLine.setVisibility(View.INVISIBLE);
		messageTabLine.setVisibility(View.INVISIBLE);
		serviceTabLine.setVisibility(View.INVISIBLE);
		fortuneTabLine.setVisibility(View.INVISIBLE);
		
		// Resets the toolbar's vertical offset so it is fully visible after any tab switch.
		ViewHelper.setTranslationY(toolbar, 0);

		switch (action) {
			case 1:
				showFragment(ppMainFragment);
				mainTabTitle.setTextColor(getResources().getColor(
						R.color.main_tab_text_color_selected));
				ImageLoader.getInstance().displayImage(
						"drawable://2130838121", mainTabImg);
				break;

			case 3:
				if (messageFragment == null) {
					messageFragment = new FragmentMessage();
					addFragment(messageFragment, R.id.activityMainContainer);
				} else {
					showFragment(messageFragment);
				}
				messageTabTitle.setTextColor(getResources().getColor(
						R.color.main_tab_text_color_selected));
				ImageLoader.getInstance().displayImage(
						"drawable://2130838034",
						messageTabImg);
				break;

			case 7:
				if (discoveryFragment == null) {
					discoveryFragment = new FragmentDiscovery();
					addFragment(discoveryFragment, R.id.activityMainContainer);
				} else {
					showFragment(discoveryFragment);
				}
				serviceTabTitle.setTextColor(getResources().getColor(
						R.color.main_tab_text_color_selected));
				ImageLoader.getInstance().displayImage(
						"drawable://2130838359",
						serviceTabImg);
				break;

			case 8:
				if (walletFragment == null) {
					walletFragment = new FragmentWallet();
					addFragment(walletFragment, R.id.activityMainContainer);
				} else {
					showFragment(walletFragment);
				}
				fortuneTabTitle.setTextColor(getResources().getColor(
						R.color.main_tab_text_color_selected));
				ImageLoader.getInstance().displayImage(
						"drawable://2130837852",
						fortuneTabImg);
				break;

		}
		currentTab = action;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the current tab code under selectedIndexKey.
		outState.putInt(selectedIndexKey, currentTab);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		RongCloudMessageService.disconnectRC();
		EventBus.getDefault().unregister(this);

		// A newer main screen may already hold the static handler; only this screen's own is cleared.
		ownHandler2.removeCallbacksAndMessages(null);
		if (mainHandler2 == ownHandler2) {
			mainHandler2 = null;
		}

		// The Umeng agent holds these listeners statically; clearing them stops callbacks into a
		// destroyed screen.
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setDialogListener(null);

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Finishes the API client, then drops it.
		if (null != apiClient) {
			apiClient.finish();
			apiClient = null;
		}
		if (null != statusReceiver) {
			LocalBroadcastManager.getInstance(this)
					.unregisterReceiver(statusReceiver);
			statusReceiver = null;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Tabs other than the main tab require login and otherwise show the login prompt. The
		// message, service and fortune tabs first post 1 to hide the new-message marker.
		switch (v.getId()) {
			case R.id.mainTab:
				setCurrentTab(1);
				break;
			case R.id.contactTab:
				if (isUserLogin()) {
					setCurrentTab(2);
				} else {
					showLoginDialog(ActivityMain.this, "");
				}
				break;
			case R.id.messageTab:
				if (isUserLogin()) {
					mainHandler2.sendEmptyMessage(1);
					setCurrentTab(3);
				} else {
					showLoginDialog(ActivityMain.this, "");
				}
				break;
			case R.id.discoveryTab:
				setCurrentTab(5);
				break;
			case R.id.meTab:
				if (isUserLogin()) {
					setCurrentTab(4);
				} else {
					showLoginDialog(ActivityMain.this, "");
				}
				break;
			case R.id.serviceTab:
				if (isUserLogin()) {
					mainHandler2.sendEmptyMessage(1);
					setCurrentTab(7);
				} else {
					showLoginDialog(ActivityMain.this, "");
				}
				break;
			case R.id.fortuneTab:
				if (isUserLogin()) {
					mainHandler2.sendEmptyMessage(1);
					setCurrentTab(8);
				} else {
					showLoginDialog(ActivityMain.this, "");
				}
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		LogUtils.i(logTag, "   异步消息：" + msg.obj);
		View tip = findViewById(R.id.newMessageView);
		switch (msg.what) {
			case 1:// 清除提示
				// 隐藏新消息提示
				tip.setVisibility(View.GONE);
				break;
			case 2:// 显示提示
				// 显示新消息提示
				tip.setVisibility(View.VISIBLE);
				break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes back the static handler in case another main screen held it.
		mainHandler2 = ownHandler2;

		// When no update is in progress, a stored update marked as forced is compared again with
		// the newest version.
		if (!isUpdating) {
			AppUpdateInfo info = AppPreferences.getAppUpdateInfo();
			if (info != null && info.isForceUpdate()) {
				AppUpdateInfoService.compareToNewestAppVersion(info);
			}
		}

		// Runs the update check only once per pending flag; onClick(int) rearms it.
		if (updateCheckPending) {
			UmengUpdateAgent.forceUpdate(this);
			updateCheckPending = false;
		}
	}

	/**
	 * Launches the home screen, leaving this task in the background.
	 */
	public static void backToDesk(Context context) {
		Intent backdeskIntent = new Intent(Intent.ACTION_MAIN);
		backdeskIntent.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(backdeskIntent);
	}

	/**
	 * Logged in means the stored tokenID value is non-empty.
	 */
	public static boolean isUserLogin() {
		return !TextUtils.isEmpty(FileUtils.getStringFromInternalStorage("tokenID"));
	}

	public static void showLoginDialog(ActivityBase activity, String tip) {
		showLoginDialog(activity, tip, 0);
	}

	/**
	 * Both buttons share one listener, which receives fromAct. An empty tip is replaced by the
	 * default prompt asking to log in now, and touching outside does not dismiss the dialog.
	 */
	public static void showLoginDialog(ActivityBase activity, String tip,
			int fromAct) {
		if (activity != null) {
			LogoutConfirmListener logoutListener = new LogoutConfirmListener(
					activity, fromAct);
			if (StringUtils.isEmpty(tip)) {
				tip = "需要登录后，才能继续以下操作，是否现在登录？";
			}
			AlertDialog dialog = new AlertDialog.Builder(activity)
					.setTitle(R.string.tips).setMessage(tip)
					.setPositiveButton(R.string.sure, logoutListener)
					.setNegativeButton(R.string.cancel, logoutListener)
					.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (exitTimer == null) {
				exitTimer = new Timer();
			}
			backPressCount++;
			if (backPressCount > 1) {
				// The timer is cancelled and dropped so no pending task remains after exit.
				if (exitTimerScheduled) {
					exitTimer.cancel();
					exitTimerScheduled = false;
					exitTimer = null;
				}
				closeAllOpenedActivity();
			} else {
				if (!exitTimerScheduled) {
					exitTimer.schedule(new ResetFlagTask(this), 2000);
					exitTimerScheduled = true;
				}
				Toast.makeText(this, R.string.exit_app_press_again,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Created lazily as a horizontal bar that cannot be cancelled, so it stays visible during the
	 * download; later calls only update the progress.
	 */
	private void showDownloadProgress(int progress) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.hold_on));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setProgress(progress);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void OnDownloadStart() {
		showDownloadProgress(0);
	}

	@Override
	public void OnDownloadUpdate(int progress) {
		showDownloadProgress(progress);
	}

	@Override
	public void OnDownloadEnd(int result, String file) {
		// Result 1 installs from the returned file path; 0 shows a download-failure toast.
		progressDialog.dismiss();
		switch (result) {
			case 0:
				ToastManager.getInstance().makeText(this,
						getString(R.string.download_fail), Toast.LENGTH_SHORT);
				break;
			case 1:
				UmengUpdateAgent.startInstall(this, new File(file));
				break;
		}
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse info) {
		updateResponse = info;
		switch (updateStatus) {
			case 0: // has update
				if (forceUpdate) {
					String updateLog = updateResponse.updateLog
							+ "\n\n您的版本过低,必须更新版本哦!";
					updateResponse.updateLog = updateLog;
				}
				UmengUpdateAgent.showUpdateDialog(this, updateResponse);

				break;
		}
	}

	@Override
	public void onClick(int status) {
		updateCheckPending = true;
		switch (status) {
			case 5: // update
				File install = UmengUpdateAgent.downloadedFile(this,
						updateResponse);
				if (install != null) {
					UmengUpdateAgent.startInstall(this, install);
				} else {
					UmengUpdateAgent.startDownload(this, updateResponse);
				}
				break;
			case 6:
				closeAllOpenedActivity();
				break;
			case 7:
				closeAllOpenedActivity();
				break;
		}

	}

	@Override
	public void onRequestSuccess(String url, ResObj resObj, boolean needRefresh) {
		super.onRequestSuccess(url, resObj, needRefresh);

		if ("v1.0/ppServiceOrder/queryOrderPaymentStatus".equals(url)) {

			dismissLoadingDialog();
			
			if (null != dialog && dialog.isShowing() && !isFinishing()) {
				dialog.dismiss();
			}

			// NO_ID is treated as paid. The cache is rewritten to apply status 1, store status 0,
			// paid and not expired, so a later ensureContentContainer matches neither the
			// expired-store nor the success prompt. Any other code shows the pay-again dialog.
			if (VolleyHttpApi.NO_ID == resObj.getCode()) {

				CacheManager2.sharedInstance().put("apply_status",
						1);

				CacheManager2.sharedInstance().put("store_status",
						0);

				CacheManager2.sharedInstance().put("pay_status", 1);
				CacheManager2.sharedInstance().put("store_expired",
						false);

			} else {

				showStatusDialog(R.drawable.fail_view, getString(R.string.pay_again),
						getString(R.string.talk_later), getString(R.string.tip_pay_fail),
						new PayFeeDialogListener(this));
			}
		}
	}

	@Override
	public void onRequestError(String url, int code, String message) {
		super.onRequestError(url, code, message);

		if ("v1.0/ppServiceOrder/queryOrderPaymentStatus".equals(url)) {
			dismissLoadingDialog();
		}
	}

}
