/*
 * Shows the logged-in user's account name and mobile number in two setting rows, and opens a
 * password-change screen from a third row. onCreateView inflates the layout, and onActivityCreated
 * looks up the rows and registers this fragment as their click listener. onResume then sets up the
 * toolbar and refills both rows each time the fragment comes back. Back navigation, from the
 * toolbar button or the back key, shows previousFragment when one is set and otherwise hands over
 * to the base class.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.SettingItemView;

/**
 * 帐户安全
 */
public class FragmentAccountSecurity extends FragmentBase {
	/**
	 * Both rows are kept as fields because onResume writes into them on every resume, while the
	 * change-password row only needs its click listener.
	 */
	private SettingItemView accountItem, phoneItem;
	private String account;
	/**
	 * Kept so that a repeat tap can remove the earlier password screen before a new one is added.
	 */
	private FragmentChangePwd changePwdFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_account_security, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		accountItem = (SettingItemView)rootView.findViewById(R.id.accountView);
		phoneItem = (SettingItemView)rootView.findViewById(R.id.phoneView);
		SettingItemView changePwdItem = (SettingItemView)rootView.findViewById(R.id.changePwdView);
		
		accountItem.setOnClickListener(this);
		phoneItem.setOnClickListener(this);
		changePwdItem.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The shared toolbar is only reconfigured while this fragment is visible and a config
		// object exists, so a hidden fragment resuming does not overwrite another screen's
		// toolbar.
		if (!isHidden() && toolbarConfig != null) {
			toolbarConfig.menuEnabled = false;
			toolbarConfig.navigationVisible = true;
			toolbarConfig.rightMenuVisible = false;
			toolbarConfig.middleTitleVisible = true;
			toolbarConfig.title = getString(R.string.accountSecurity);
			
			setToolbar();
		}//if end
		
		// Read on every resume so that changes made elsewhere show up on return; with no user, or
		// no user object inside it, both rows keep whatever text they had.
		currentLoginUser = this.getLoginUser(); // 读取已经登陆的用户信息
		if (currentLoginUser != null && currentLoginUser.getUser() != null) {
			account = currentLoginUser.getUser().getAccount();
			String mphonenum = currentLoginUser.getUser().getMphonenum();
			
			accountItem.setSettingItemCount(account);
			phoneItem.setSettingItemCount(mphonenum);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.changePwdView://修改登录密码
			// Removing the old instance first keeps a second tap from stacking two password
			// screens in the same container.
			if (changePwdFragment != null) {
				removeFragment(changePwdFragment);
			}
			changePwdFragment = new FragmentChangePwd();
			setFragmentNext(changePwdFragment);
			addFragment(R.id.activityMyAccountContainer, changePwdFragment);
			break;
		case R.id.toolbarNavigation:
			if (previousFragment != null) {
				showFragment(previousFragment, true);
			}else {
				super.onClick(view);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// Starts as true because going back to the previous fragment counts as handled; only
		// without a previous fragment does the base class decide the result.
		boolean poped = true;
		if (previousFragment != null) {
			showFragment(previousFragment, true);
		}else {
			poped = super.onBackPressed();
		}
		return poped;
	}
}
