/*
 * Hosts FragmentHistoryBill, placed in R.id.container whenever switchToFragment runs, without
 * reading any intent extras.
 */
package com.privolin.pplive.activity.me;

import com.privolin.pplive.R;
import com.privolin.pplive.activity.BaseContainerActivity;
import com.privolin.pplive.fragment.me.FragmentHistoryBill;

/**
 * 账单详情页面
 * 
 */
public class ActivityHistoryBill extends BaseContainerActivity {

	@Override
	public void switchToFragment() {
		replaceFragment(new FragmentHistoryBill(), R.id.container, false, false);
	}

}
