/*
 * Shows an account-detail fragment chosen by the beingOpenedFragmentID extra, defaulting to
 * PERSON_ACCOUNT_DETAIL, in activityDaDongmenContainer. The latest created instance is kept in a
 * static field and cleared on destroy.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;

/**
 * 用于显示总的 账户明细
 *
 */
public class ActivityDaDongmen extends ActivityBase{
	
	private static ActivityDaDongmen instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;
		
		addContentView(R.layout.activity_da_dongmen);
		Intent intent = getIntent();
        Constants.FRAGMENT_IDS id = (Constants.FRAGMENT_IDS) intent.getSerializableExtra("beingOpenedFragmentID");
        if(id == null){
        	id = Constants.FRAGMENT_IDS.PERSON_ACCOUNT_DETAIL;
        }
        switchFragment(getBeingOpendFragment(id), R.id.activityDaDongmenContainer,
                false, false);

	}

	@Override
	protected void onDestroy() {
		// Clears only if this is still the stored instance, so a newer activity created before
		// this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
