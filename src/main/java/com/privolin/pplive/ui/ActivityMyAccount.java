/*
 * Opens the account screen and shows the fragment named by the "beingOpenedFragmentID" extra in
 * activityMyAccountContainer. When the extra is missing it shows MY_ACCOUNT_INFO instead.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;

public class ActivityMyAccount extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_my_account);
		Constants.FRAGMENT_IDS fragmentID = (Constants.FRAGMENT_IDS)getIntent().getSerializableExtra("beingOpenedFragmentID");
		switchFragment(getBeingOpendFragment(fragmentID == null ? Constants.FRAGMENT_IDS.MY_ACCOUNT_INFO : fragmentID),
				R.id.activityMyAccountContainer, false, false);
	}
}
