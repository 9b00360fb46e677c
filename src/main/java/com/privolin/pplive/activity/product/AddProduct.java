/*
 * Hosts FragmentAddGoods in R.id.container, placed unconditionally whenever switchToFragment runs.
 */
package com.privolin.pplive.activity.product;

import com.privolin.pplive.R;
import com.privolin.pplive.activity.BaseContainerActivity;
import com.privolin.pplive.ui.FragmentAddGoods;

/**
 * 添加商品
 * 
 */
public class AddProduct extends BaseContainerActivity {

	@Override
	public void switchToFragment() {
		replaceFragment(new FragmentAddGoods(), R.id.container, false, false);
	}

}
