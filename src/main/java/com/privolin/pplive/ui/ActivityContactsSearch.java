/*
 * Hosts a contacts-search fragment picked by the beingOpenedFragmentID extra in
 * activityContactsSearchContainer. There is no default id: a missing one shows a short toast and
 * returns, leaving the container empty while the activity stays open.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.util.ToastManager;

public class ActivityContactsSearch extends ActivityBase{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_contacts_search);
		Intent intent = getIntent();
        Constants.FRAGMENT_IDS id = (Constants.FRAGMENT_IDS) intent.getSerializableExtra("beingOpenedFragmentID");
        if(id == null){
        	ToastManager.getInstance().makeText(this, "页面跳转错误", Toast.LENGTH_SHORT);
        	return;
        }
        switchFragment(getBeingOpendFragment(id),R.id.activityContactsSearchContainer,
                false, false);
	}

}
