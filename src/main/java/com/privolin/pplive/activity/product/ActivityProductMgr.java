/*
 * Chooses the container's fragment from the "page_from" string extra. When it equals AddProduct's
 * class name, FragmentManageGoodsCategory is shown; any other value, or a missing extra, gives
 * FragmentProductMgr.
 */
package com.privolin.pplive.activity.product;

import com.privolin.pplive.R;
import com.privolin.pplive.activity.BaseContainerActivity;
import com.privolin.pplive.fragment.product.FragmentProductMgr;
import com.privolin.pplive.ui.FragmentManageGoodsCategory;

/**
 * 管理我的产品页面
 * 
 */
public class ActivityProductMgr extends BaseContainerActivity {

	@Override
	public void switchToFragment() {
		String pageFrom = getIntent().getStringExtra("page_from");
		// The null check is redundant for equals but makes the missing-extra case explicit.
		if (pageFrom != null && AddProduct.class.getName().equals(pageFrom)) {
			replaceFragment(new FragmentManageGoodsCategory(), R.id.container, false, false);
		} else {
			replaceFragment(new FragmentProductMgr(), R.id.container, false, false);
		}
	}

}
