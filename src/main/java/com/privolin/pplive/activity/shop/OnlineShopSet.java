/*
 * Hosts FragmentShopSetting in R.id.container, placed unconditionally whenever switchToFragment
 * runs, without reading any intent extras.
 */
package com.privolin.pplive.activity.shop;

import com.privolin.pplive.R;
import com.privolin.pplive.activity.BaseContainerActivity;
import com.privolin.pplive.ui.FragmentShopSetting;

/**
 * 网购商店设置
 * 
 */
public class OnlineShopSet extends BaseContainerActivity {

	@Override
	public void switchToFragment() {
		replaceFragment(new FragmentShopSetting(), R.id.container, false, false);
	}

}
