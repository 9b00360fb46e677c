/*
 * Hosts one discovery fragment in activityDiscoveryContainer, picked from the FRAGMENT_IDS value
 * under the beingOpenedFragmentID extra and falling back to FRIENDS_DYNAMIC_NEW when none is
 * given.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;

public class ActivityDiscovery extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addContentView(R.layout.activity_discovery);
		Intent intent = getIntent();
		Constants.FRAGMENT_IDS id = (Constants.FRAGMENT_IDS) intent.getSerializableExtra("beingOpenedFragmentID");
        if(id == null){
        	id = Constants.FRAGMENT_IDS.FRIENDS_DYNAMIC_NEW;
        }
    	switchFragment(getBeingOpendFragment(id), R.id.activityDiscoveryContainer, false, false);
	}
	
}
