/*
 * Hosts one fragment in the activityIndustryCatergoryContainer view, chosen from the
 * "beingOpenedFragmentID" intent extra.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.os.Bundle;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;

public class ActivityIndustryCatergory extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_industry_catergory);
        Intent intent = getIntent();
        Constants.FRAGMENT_IDS which = (Constants.FRAGMENT_IDS) intent
                .getSerializableExtra("beingOpenedFragmentID");
        // With the extra absent, the industry category fragment opens.
        if (which == null) {
            which = Constants.FRAGMENT_IDS.INDUSTRY_CATERGORY;
        }
        switchFragment(getBeingOpendFragment(which),R.id.activityIndustryCatergoryContainer,false,false);
    }
}
