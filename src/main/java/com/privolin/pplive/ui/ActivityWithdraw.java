/*
 * Hosts FragmentWithDraw, placing it once at creation into activityWithdrawContainer through
 * switchFragment with both flags false.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;

import com.privolin.pplive.R;
import com.privolin.pplive.fragment.me.FragmentWithDraw;

public class ActivityWithdraw extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_withdraw);

        switchFragment(new FragmentWithDraw(), R.id.activityWithdrawContainer, false, false);

    }
}
