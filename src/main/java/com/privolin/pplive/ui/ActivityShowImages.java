/*
 * Hosts one image-related fragment: it reads an optional FRAGMENT_IDS extra named
 * "beingOpenedFragmentID", falls back to SHOW_IMAGES when it is absent, and places the fragment
 * from getBeingOpendFragment in the container.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;

import java.io.Serializable;

public class ActivityShowImages extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_show_images);
        Serializable data = getIntent().getSerializableExtra("beingOpenedFragmentID");
        // The extra must be a FRAGMENT_IDS value; any other Serializable fails the cast with a
        // ClassCastException.
        Constants.FRAGMENT_IDS beingOpenedFragmentID = data != null ? (Constants.FRAGMENT_IDS) data : Constants.FRAGMENT_IDS.SHOW_IMAGES;
        FragmentBase fr = getBeingOpendFragment(beingOpenedFragmentID);
        switchFragment(fr, R.id.activityShowImageContainer, false, false);
    }
}
