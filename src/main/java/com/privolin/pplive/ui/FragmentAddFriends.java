/*
 * Shows the add-friends screen and routes each tap on its entry views. Contacts and QR entries
 * first need READ_CONTACTS or CAMERA: a missing permission is either explained through a settings
 * dialog or requested, and once granted the matching fragment is switched into
 * activityMyAccountContainer. QQ and WeChat entries share the logged-in user's dmId through
 * ShareManager, with a loading indicator that the share callbacks close. The content container
 * stays hidden until a message delayed by 400 ms reveals it. A successful network response with
 * code 1 opens a person or seller detail fragment depending on the returned user type.
 */
package com.privolin.pplive.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.User;
import com.privolin.pplive.util.AnimationUtils2;
import com.privolin.pplive.util.PermissionUtils;
import com.privolin.pplive.util.ShareManager;
import com.privolin.pplive.util.ToastManager;

/**
 * 新增朋友（通讯录好友, 二维码好友, QQ好友, 微信好友）
 */
public class FragmentAddFriends extends FragmentBase implements ShareManager.ShareListener {

	private TextView phoneNumberText;
	/**
	 * Created on the first type-1 user response, then reused and re-shown for later ones;
	 * sellerAccountFragment follows the same pattern for other user types.
	 */
	private FragmentPersonAccountDetail personAccountFragment;
	private FragmentSellerAccountDetail sellerAccountFragment;
	/**
	 * Set INVISIBLE in onActivityCreated and revealed only when handler4 delivers its delayed
	 * message.
	 */
	private View containerView;

	private final int wechatRequestCode = 1;
	/**
	 * Compared in onRequestPermissionsResult; it differs from cameraRequestCode (2), so a CAMERA
	 * grant cannot also open the contacts fragment.
	 */
	private final int contactsRequestCode = 1;
	private final int cameraRequestCode = 2;
	/**
	 * Built with this fragment as its callback, so every message it delivers goes to
	 * handleMessage.
	 */
	private Handler handler4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_add_friends, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler is created here because the delayed reveal message is posted at the end of
		// this method.
		handler4 = new Handler(this);
		containerView = rootView.findViewById(R.id.viewContainer);
		containerView.setVisibility(View.INVISIBLE);

		View contactsFriendsView = rootView.findViewById(R.id.addContactsFriendsView);
		View qrFriendsView = rootView.findViewById(R.id.addQRFriendsView);
		View qqFriendsView = rootView.findViewById(R.id.addQQFriendsView);
		View weixinFriendsView = rootView.findViewById(R.id.addWeixinFriendsView);

		phoneNumberText = (TextView) rootView.findViewById(R.id.myPhoneNumber);
		View searchContactsView = rootView.findViewById(R.id.searchContactsView);
		searchContactsView.setOnClickListener(this);

		// Falls back to the cached login user; if it or its inner user is null, the phone number
		// text keeps its layout default.
		if (currentLoginUser == null) {
			currentLoginUser = getCachedLoginUser();
		}
		if (currentLoginUser != null && currentLoginUser.getUser() != null) {
			phoneNumberText.setText(currentLoginUser.getUser().getMphonenum());
		}
		contactsFriendsView.setOnClickListener(this);
		qrFriendsView.setOnClickListener(this);
		weixinFriendsView.setOnClickListener(this);
		qqFriendsView.setOnClickListener(this);
		if (hostActivity != null) {
			hostActivity.setOnBackPressedListener(this);
		}

		// 延迟显示内容动画
		handler4.sendEmptyMessageDelayed(0, 400L);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is set only when the host context is an ActivityBase.
		if (getContext() instanceof ActivityBase) {
			((ActivityBase)getContext()).setToolbarMiddleTitle(
					hostActivity.getString(R.string.addFriends)
			);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.searchContactsView :
				if (hostActivity != null) {
					Intent intent = new Intent(hostActivity, ActivityContactsSearch.class);
					hostActivity.startActivity(Constants.FRAGMENT_IDS.CONTACTS_SEARCH, intent);
				}
				break;
			case R.id.addContactsFriendsView :
				// Three outcomes: no permission with rationale due shows the settings dialog and
				// stops; no permission without rationale requests it and stops, continuing in
				// onRequestPermissionsResult; permission held switches to the contacts fragment.
				if (!PermissionUtils.isGranted(getContext(), Manifest.permission.READ_CONTACTS)) {
					if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
						if (hostActivity != null) {
							hostActivity.showYesNoDialog(getString(R.string.to_setting), getString(R.string.cancel),
									getString(R.string.tip_grant_read_contacts),
									new AppSettingsClickListener(this));
						}
						return;
					}
					requestPermissions(new String[]{
							Manifest.permission.READ_CONTACTS
					}, contactsRequestCode);
					return;
				}
				if (getContext() instanceof ActivityBase) {
					((ActivityBase)getContext()).switchFragment(
							hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.ADD_CONTACTS_FRIENDS),
							R.id.activityMyAccountContainer, true, false
					);
				}
				break;
			case R.id.addQRFriendsView :
				// Same three-way flow as the contacts entry, using CAMERA and request code 2.
				if (!PermissionUtils.isGranted(getContext(), Manifest.permission.CAMERA)) {
					if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
						if (hostActivity != null) {
							hostActivity.showYesNoDialog(getString(R.string.to_setting), getString(R.string.cancel),
									getString(R.string.tip_grant_camera_permission),
									new AppPermissionSettingsListener(this));
						}
						return;
					}
					requestPermissions(new String[]{
							Manifest.permission.CAMERA
					}, cameraRequestCode);
					return;
				}
				if (getContext() instanceof ActivityBase) {
					((ActivityBase)getContext()).switchFragment(
							hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.ADD_QR_FRIEDNS),
							R.id.activityMyAccountContainer, true, false
					);
				}
				break;
			// QQ and WeChat taps make the identical share call; which view was tapped does not
			// change the payload.
			case R.id.addQQFriendsView :
				shareFriend();
				break;
			case R.id.addWeixinFriendsView :
				shareFriend();
				break;
		}
	}

	/**
	 * 分享当前用户给QQ/微信好友
	 */
	private void shareFriend() {
		// With no cached user this does nothing, so no loading dialog is left open.
		if (getCachedLoginUser() != null && getCachedLoginUser().getUser() != null) {
			showDefaultLoading();
			ShareManager.getInstance().startShare(String.valueOf(getCachedLoginUser().getUser().getDmId()), 0, this);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The message content is ignored; any delivered message reveals the container.
		AnimationUtils2.afterLoadingAnim(containerView);
		return true;
	}

	@Override
	public void onNetworkResponse(int rescode, NetworkResult result) {
		super.onNetworkResponse(rescode, result);
		// Only rescode 1 is acted on, for both success and failure; other codes get only the base
		// class handling.
		if (result.getCode() == 0) {
			switch (rescode) {
				case 1:
					dismissLoadingDialog();
					User user = result.getObject(result.getObjectString("user"), User.class);
					if (user != null && hostActivity != null) {
						// userType 1 opens the person detail, any other value the seller detail.
						// The static userId is set before the fragment is added or shown.
						if (user.getUserType() == 1) {
							FragmentPersonAccountDetail.userId = user.getDmId();
							if (personAccountFragment == null) {
								personAccountFragment = new FragmentPersonAccountDetail();
								setFragmentNext(personAccountFragment);
								addFragment(R.id.activityContactsContainer, personAccountFragment);
							} else {
								showFragment(personAccountFragment, true);
							}
						} else {
							FragmentSellerAccountDetail.userId = user.getDmId();
							if (sellerAccountFragment == null) {
								sellerAccountFragment = new FragmentSellerAccountDetail();
								setFragmentNext(sellerAccountFragment);
								addFragment(R.id.activityContactsContainer, sellerAccountFragment);
							} else {
								showFragment(sellerAccountFragment, true);
							}
						}
					}
					break;
			}
		} else {
			switch (rescode) {
				case 1:
					dismissLoadingDialog();
					// On failure the loading dialog is closed and a rescan prompt is shown.
					ToastManager.getInstance().makeText(hostActivity, "好友获取失败，请重新扫描一次", Toast.LENGTH_SHORT);
					break;
			}
		}
	}

	/**
	 * 分享成功
	 */
	@Override
	public void onShareSuccessListener() {
		// Success and failure both only close the loading dialog opened in shareFriend.
		dismissLoadingDialog();
	}

	/**
	 * 分享失败
	 */
	@Override
	public void onShareFailListener() {
		dismissLoadingDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the share listener so ShareManager callbacks stop reaching this destroyed
		// fragment.
		ShareManager.getInstance().removeListener();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is checked. A denial or empty result leaves the screen
		// unchanged, and the user must tap again.
		if (requestCode == contactsRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			((ActivityBase)getContext()).switchFragment(
					hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.ADD_CONTACTS_FRIENDS),
					R.id.activityMyAccountContainer, true, false
			);
		}
		if (requestCode == cameraRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			((ActivityBase)getContext()).switchFragment(
					hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.ADD_QR_FRIEDNS),
					R.id.activityMyAccountContainer, true, false
			);
		}
	}
}
