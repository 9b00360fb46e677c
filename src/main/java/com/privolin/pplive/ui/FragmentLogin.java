/*
 * Runs the login screen: it checks the phone number and password, sends the login request with
 * itself as the response callback, and on success stores the returned user's details in
 * CacheManager2 and PrefsUtils before moving on. Clicks on the register and forgot-password views,
 * and the register menu item, swap sibling fragments into activityLoginContainer. A server picker
 * lets the user choose or type an IP and port, and the chosen address goes into the cache under
 * curr_server_ip. The phone number saved after a successful login is filled back in on resume and
 * whenever visibility changes.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.OptionsPickerView;
import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.api.ServerConfig;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.LoginUser;
import com.privolin.pplive.model.User;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.CollectionUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.OssUtils;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

import java.util.ArrayList;

import org.apache.commons.collections4.list.SetUniqueList;

/**
 * Serves as the click handler for its views, the option-select listener for the IP picker, and the
 * response callback for ApiManager requests.
 */
public class FragmentLogin extends FragmentBase implements OptionsPickerView.OnOptionsSelectListener, ApiManager.ResponseCallback {
	private TextView currEnvView;
	private TextView ipInputToggleView;
	@Bind(R.id.mobileInputView)
	EditText mobileInputView;
	@Bind(R.id.passwordInputView)
	EditText passwordInputView;
	@Bind(R.id.nextStepBtn)
	Button nextStepBtn;
	@Bind(R.id.findPwdView)
	TextView findPwdView;
	@Bind(R.id.registPwd)
	TextView registPwdView;
	@Bind(R.id.view_stub_ip_selector)
	ViewStub ipSelectorViewStub;
	private EditText ipInputView;
	private EditText portInputView;
	private LinearLayout ipInputLayout;
	private FragmentRegister registerFragment;
	private FragmentFindPwd findPwdFragment;
	private OptionsPickerView ipPickerView;
	/**
	 * The IP list that showIpPicker last read from the cache; onOptionsSelect indexes it by the
	 * picker's first column, so it must be the list the picker was built from.
	 */
	private SetUniqueList<String> serverIpList;
	/**
	 * Ports offered in the picker's second column; every IP row shares this single list.
	 */
	private ArrayList<Integer> serverPortList;

	public FragmentLogin() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_login, container, false);
		// Must follow inflate, because the generated binder looks up every bound id inside
		// rootView.
		ButterKnife.bind(this, rootView);

		initViews();

		return rootView;
	}

	private void initViews() {
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		/*
		 * 1.登录、注册、找回密码。。。
		 */
		findPwdView.setOnClickListener(this);
		nextStepBtn.setOnClickListener(this);
		registPwdView.setOnClickListener(this);
		// Both fields share one watcher, so typing in either one triggers the same handler.
		mobileInputView.addTextChangedListener(textWatcher);
		passwordInputView.addTextChangedListener(textWatcher);
	}

	/**
	 * 显示用户选择过的IP列表
	 */
	private void showIpPicker() {
		// The picker and its listener are created once and then reused; the picker's data is set
		// again on every call.
		if (ipPickerView == null) {
			ipPickerView = new OptionsPickerView(getContext());
			ipPickerView.setOnoptionsSelectListener(this);
		}

		serverIpList = (SetUniqueList<String>) CacheManager2.sharedInstance().get("server_ip_list");
		serverPortList = (ArrayList<Integer>) CacheManager2.sharedInstance().get("server_port_list");

		// With no cached ports, a default list is built from the ranges 80–90 and 8080–8090
		// through createNetPort and cached, so later calls reuse it.
		if (serverPortList == null || serverPortList.isEmpty()) {
			serverPortList = new ArrayList<>();
			serverPortList.addAll(ServerConfig.sharedInstance().createNetPort(80, 90));
			serverPortList.addAll(ServerConfig.sharedInstance().createNetPort(8080, 8090));
			CacheManager2.sharedInstance().put("server_port_list", serverPortList);
		}

		// Holds one port list per IP row, and every entry is the same object: with three cached
		// IPs, the second column shows the same ports whichever IP is highlighted.
		ArrayList<ArrayList<Integer>> pickerPorts = new ArrayList<>();

		for (int i = 0; i < serverIpList.size(); i++) {
			pickerPorts.add(serverPortList);
		}

		ipPickerView.setPicker(CollectionUtils.uniqueListToArrayList(serverIpList), pickerPorts, true);
		ipPickerView.setCyclic(false);

		if (!ipPickerView.isShowing()) {
			ipPickerView.show();
		}
	}

	private void addServerIp() {
		String ip = ipInputView.getText().toString();
		// The port text must parse as an int; parseInt throws on empty or non-numeric text before
		// either validity check runs.
		int port = Integer.parseInt(portInputView.getText().toString());

		if (!StringUtils.isValidServIP(ip)) {
			showTipDialog(R.string.tip_input_valid_ip);
		} else if (!StringUtils.isValidServPort(port)) {
			showTipDialog(R.string.tip_input_valid_port);
		} else {
			CacheManager2.sharedInstance().put("curr_server_ip", ServerConfig.sharedInstance().getScheme() + ip + ":" + port);
			currEnvView.setText(getString(R.string.place_holder_curr_env).replace("#ipAddr", ip + ":" + port));
			ipInputLayout.setVisibility(View.GONE);
			ipInputToggleView.setVisibility(View.VISIBLE);

			serverIpList = (SetUniqueList<String>) CacheManager2.sharedInstance().get("server_ip_list");

			if (serverIpList == null) {
				serverIpList = SetUniqueList.setUniqueList(new ArrayList<String>());
			}

			// SetUniqueList ignores an IP that is already present, so the list keeps one entry per
			// address; the list is written back to the cache either way.
			serverIpList.add(ip);
			CacheManager2.sharedInstance().put("server_ip_list", serverIpList);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
			case R.id.registPwd:
				// Order of choice: go back to the fragment that came before login if there is one,
				// else show the register fragment made earlier, else create it, link it as next
				// and add it to activityLoginContainer.
				if (previousFragment != null) {
					showFragment(previousFragment, true);
				} else if (registerFragment != null) {
					showFragment(registerFragment, false);
				} else {
					registerFragment = new FragmentRegister();
					setFragmentNext(registerFragment);
					addFragment(R.id.activityLoginContainer, registerFragment);
				}
				break;
			case R.id.nextStepBtn:
				String phone = mobileInputView.getText().toString();
				String password = passwordInputView.getText().toString();

				// The phone is checked first, and only the first failing field gets an error; no
				// request goes out until both checks pass.
				if (!StringUtils.isValidatePhoneNumber(phone)) {
					mobileInputView.setError("请输入正确的手机号码");
				} else if (!StringUtils.isValidatePasswordByLogin(password)) {
					passwordInputView.setError(getString(R.string.passwordRule));
				} else {
					// The keyboard is hidden and the loading dialog shown before the request;
					// onNetworkResponse dismisses the dialog on both the success and the error
					// path of request id 2.
					hideSoftKeyboard();
					showDefaultLoading();
					ApiManager.getHttpUtils().clearUserToken();
					ApiManager.getHttpUtils().login(logTag, phone, password, this);
				}
				break;
			case R.id.findPwdView:
				ApiManager.getHttpUtils().clearUserToken();
				findPwdFragment = new FragmentFindPwd();
				setFragmentNext(findPwdFragment);
				addFragment(R.id.activityLoginContainer, findPwdFragment);
				break;
			case R.id.btn_add_ip:
				addServerIp();
				break;
			case R.id.txt_select_ip:
				showIpPicker();
				break;
			case R.id.txt_switch_to_prd_env:
				ServerConfig.sharedInstance().switchToProductEnv();
				currEnvView.setText(getString(R.string.place_holder_curr_env)
						.replace("#ipAddr", getString(R.string.product_env)));
				break;
			case R.id.txt_input_addr:
				if (ipInputLayout.getVisibility() != View.VISIBLE) {
					ipInputLayout.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			// Same three-way choice as the registPwd click in onClick; the base class still
			// receives the item afterwards.
			case R.id.register:
				if (previousFragment != null) {
					showFragment(previousFragment, true);
					LogUtils.e(simpleClassName, previousFragment.getClass().getSimpleName() + "  登录的前一个视图");
				} else if (registerFragment != null) {
					showFragment(registerFragment, false);
				} else {
					registerFragment = new FragmentRegister();
					setFragmentNext(registerFragment);
					addFragment(R.id.activityLoginContainer, registerFragment);
				}
				break;
		}

		return super.onMenuItemClick(menuItem);
	}

	/**
	 * Built at field initialisation with a reference to this fragment, and attached to both input
	 * fields in onActivityCreated.
	 */
	private TextWatcher textWatcher = new LoginTextWatcher(FragmentLogin.this);

	@Override
	public void onResume() {
		super.onResume();

		// The toolbar is set up only while the fragment is visible. navigationVisible and
		// rightMenuVisible are each assigned twice, and the later values win, leaving both false.
		if (!isHidden() && toolbarConfig != null) {
			toolbarConfig.navigationVisible = false;
			toolbarConfig.middleTitleVisible = true;
			toolbarConfig.title = getString(R.string.login);
			toolbarConfig.middleTitleColor = Color.BLACK;
			toolbarConfig.rightMenuVisible = true;
			toolbarConfig.navigationVisible = false;
			toolbarConfig.backgroundColor = R.color.white;
			toolbarConfig.rightMenuVisible = false;
			setToolbar();
			fillSavedPhone();
		}
	}

	@Override
	public void onStop() {
		if (hostActivity != null) {
			hostActivity.setOnBackPressedListener(null);
		}

		super.onStop();
	}

	private void fillSavedPhone() {
		// Reads the number stored under phone_number after the last successful login; when there
		// is one, it fills the phone field and moves focus to the password field.
		String phone = PrefsUtils.get("phone_number", "phone_number");

		if (!TextUtils.isEmpty(phone)) {
			mobileInputView.setText(phone);
		}

		if (!TextUtils.isEmpty(phone)) {
			passwordInputView.requestFocus();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs on both hide and show changes.
		fillSavedPhone();
	}

	@Override
	public boolean onBackPressed() {
		// Back goes to goHome and returns true, so the press counts as handled.
		goHome();
		return true;
	}

	@Override
	public void onNetworkResponse(int requestId, NetworkResult response) {
		super.onNetworkResponse(requestId, response);

		// Stops if the fragment is detached, has no host, or received no result.
		if (isDetached() || hostActivity == null || response == null) {
			return;
		}

		// Code 0 takes the success branch; on both branches only request id 2 is handled.
		if (response.getCode() == 0) {
			switch (requestId) {
				case 2:
					dismissLoadingDialog();
					LoginUser loginUser = response.getObject(LoginUser.class);

					if (loginUser != null && loginUser.getUser() != null) {
						currentLoginUser = loginUser;
						User user = currentLoginUser.getUser();
						PrefsUtils.put("user_id", user.getDmId());

						/* 登录成功后，设置极光推送的别名 */
						if (!TextUtils.isEmpty(currentLoginUser.getTokenID()) && getContext() != null) {
							try {
								JPushInterface.setAlias(getContext(), currentLoginUser.getTokenID(), null);
							} catch (Exception e) {
								// A failure to set the alias is reported to CrashReporter and
								// swallowed, so the rest of the login continues.
								CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
							}
						}

						// The phone saved here is what fillSavedPhone reads on the next visit.
						PrefsUtils.put("phone_number", "phone_number", mobileInputView.getText().toString());
						CacheManager2.sharedInstance().put("store_status", (currentLoginUser.getUser().getIsStore()));
						CacheManager2.sharedInstance().put("store_name", (currentLoginUser.getUser().getNickname()));

						if (user.getUserSeller() != null && user.getUserSeller().getBusinessLicenseName() != null) {
							CacheManager2.sharedInstance().put("business_lincenes_name", (user.getUserSeller().getBusinessLicenseName()));
						}

						// -1 marks a missing remaining-days value, and store_expired is true only
						// for exactly 0: 5 stores false and 5, 0 stores true and 0, and null
						// stores false and -1.
						int remainingDays = -1;

						if (currentLoginUser.getSellerStoreRemainingDays() != null) {
							remainingDays = currentLoginUser.getSellerStoreRemainingDays();
							CacheManager2.sharedInstance().put("store_expired", remainingDays == 0);
						} else {
							CacheManager2.sharedInstance().put("store_expired", false);
						}

						CacheManager2.sharedInstance().put("remain_days_to_renew", remainingDays);

						if (currentLoginUser.getUser().getUserSeller() != null) {
							CacheManager2.sharedInstance().put("apply_status", (currentLoginUser.getUser().getUserSeller().getApplyStatus()));
							CacheManager2.sharedInstance().put("card_holder", ("" + currentLoginUser.getUser().getUserSeller().getName()));
						}

						if (user.getLoc() != null) {
							CacheManager2.sharedInstance().put("seller_latlon", user.getLoc());
						}

						if (currentLoginUser.getAliOos() != null) {
							CacheManager2.sharedInstance().put("bucket_one", currentLoginUser.getAliOos().getBucketOne());
							CacheManager2.sharedInstance().put("bucket_two", currentLoginUser.getAliOos().getBucketTwo());
						}

						if (!TextUtils.isEmpty(currentLoginUser.getUser().getVistUserCode())) {// 邀请码
							CacheManager2.sharedInstance().put("invitor_code", (currentLoginUser.getUser().getVistUserCode()));
						}
						if (!TextUtils.isEmpty(currentLoginUser.getTokenID())) {
							CacheManager2.sharedInstance().put("token", (currentLoginUser.getTokenID()));
						}

						saveLoginUser();

						OssUtils.initAliyunOSS();

						// A user without seller data gets a toast and is sent to the CHOOSE_TRADE
						// screen of ActivityLogin. Only a user with seller data gets
						// user_has_login set to true and goes to the main activity.
						if (user.getUserSeller() == null) {
							/**
							 * 无商家认证信息，跳转补全资料
							 */
							if (hostActivity != null) {
								ToastManager.getInstance().makeText(hostActivity, "请完善后续资料", Toast.LENGTH_SHORT);
								hostActivity.startActivity(Constants.FRAGMENT_IDS.CHOOSE_TRADE, ActivityLogin.class);
							}
						} else {
							CacheManager2.sharedInstance().put("user_has_login", true);
							goToMain();
						}
					} else {
						ToastManager.getInstance().makeToast(hostActivity, "登录失败");
					}
					break;
			}
		} else {
			switch (requestId) {
				case 2:
					dismissLoadingDialog();
					// Restores the button label and shows the message that Constants.errorMessages
					// maps to the error code.
					nextStepBtn.setText(hostActivity.getString(R.string.login));
					ToastManager.getInstance().makeText(hostActivity,
							Constants.errorMessages.get(response.getCode()), Toast.LENGTH_SHORT);
					break;
			}
		}
	}

	private void goToMain() {
		if (hostActivity != null) {
			Intent intent = new Intent(hostActivity, ActivityMain.class);
			// NEW_TASK together with CLEAR_TOP starts ActivityMain and closes any activities above
			// an existing instance of it; the login host is then finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			hostActivity.startActivity(intent);
			nextStepBtn.setText(hostActivity.getString(R.string.login));
			hostActivity.finish();
		}
	}

	/**
	 * True only when both fields are non-empty; TextUtils.isEmpty checks length alone, so a field
	 * holding only spaces counts as filled.
	 */
	final boolean isInputFilled() {
		return !TextUtils.isEmpty(mobileInputView.getText().toString()) &&
				!TextUtils.isEmpty(passwordInputView.getText().toString());
	}

	@Override
	public void onOptionsSelect(int option1, int option2, int option3) {
		// The column indexes map into the lists showIpPicker last set: option1 into serverIpList
		// and option2 into serverPortList. option3 is not used.
		String ip = serverIpList.get(option1);
		int port = serverPortList.get(option2);
		String address = ServerConfig.sharedInstance().getScheme() + ip + ":" + port;
		CacheManager2.sharedInstance().put("curr_server_ip", address);
		currEnvView.setText(getString(R.string.place_holder_curr_env).replace("#ipAddr", ip + ":" + port));
	}
}
