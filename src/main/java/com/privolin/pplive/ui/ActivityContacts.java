/*
 * Hosts one fragment in activityContactsContainer, chosen by the Constants.FRAGMENT_IDS value
 * under the beingOpenedFragmentID extra and defaulting to ADD_FRIENDS when absent; switchFragment
 * gets both boolean flags false.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;

public class ActivityContacts extends ActivityBase{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_contacts);
        Intent intent = getIntent();
        Constants.FRAGMENT_IDS id = (Constants.FRAGMENT_IDS) intent.getSerializableExtra("beingOpenedFragmentID");
        if(id == null){
        	id = Constants.FRAGMENT_IDS.ADD_FRIENDS;
        }
        switchFragment(getBeingOpendFragment(id), R.id.activityContactsContainer,
                false, false);
	}

}
