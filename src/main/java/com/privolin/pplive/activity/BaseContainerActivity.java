package com.privolin.pplive.activity;

import android.os.Bundle;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.ActivityBase;

/**
 * Hosts one fragment in R.id.container; subclasses choose it in switchToFragment().
 */
public abstract class BaseContainerActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_base_container);
		switchToFragment();
	}

	public abstract void switchToFragment();
}
