/*
 * Hosts one fragment, chosen by the FRAGMENT_IDS value in the "beingOpenedFragmentID" extra.
 * getBeingOpendFragment builds it and it is placed into activity_seller_detail_container.
 */
package com.privolin.pplive.ui.customeview;

import android.os.Bundle;

import com.privolin.pplive.Constants.FRAGMENT_IDS;
import com.privolin.pplive.R;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.FragmentBase;

public class ActivitySellerDetail extends ActivityBase {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_seller_detail);
		FRAGMENT_IDS  beingOpendFragmentID = (FRAGMENT_IDS) getIntent().getSerializableExtra("beingOpenedFragmentID");
		// Without the extra, the coupon detail fragment opens.
		if(beingOpendFragmentID == null) {
			beingOpendFragmentID = FRAGMENT_IDS.GET_COUPON_DETAIL;
		}
		FragmentBase beingOpenedFragment = getBeingOpendFragment(beingOpendFragmentID);
		switchFragment(beingOpenedFragment, R.id.activity_seller_detail_container, false, false);
	}
	
}
