/*
 * Hosts FragmentManageGoodsCategory in R.id.container whenever switchToFragment runs;
 * ActivityProductMgr shows the same fragment when opened from AddProduct.
 */
package com.privolin.pplive.activity.shop;

import com.privolin.pplive.R;
import com.privolin.pplive.activity.BaseContainerActivity;
import com.privolin.pplive.ui.FragmentManageGoodsCategory;

/**
 * 分类管理
 * 
 */
public class CategoryMgr extends BaseContainerActivity {

	@Override
	public void switchToFragment() {
		replaceFragment(new FragmentManageGoodsCategory(), R.id.container, false, false);
	}

}
