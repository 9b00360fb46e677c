/*
 * Hosts the pay-password flow: inflates its container layout and places
 * FragmentPayPasswordSendCode there as the first screen.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;

import com.privolin.pplive.R;

public class ActivityPayPassword extends ActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_pay_password);
		replaceFragment(new FragmentPayPasswordSendCode(), R.id.activityPayPasswordContainer, false, false);
	}
}
