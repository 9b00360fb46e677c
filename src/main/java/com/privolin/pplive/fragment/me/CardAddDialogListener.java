/*
 * Handles the buttons of a dialog shown by FragmentAddCardIndex. The positive button leads to
 * FragmentCreditCardAdd with type 2. Any other button leads to type 1 when an enterprise name is
 * cached under business_lincenes_name, or else to showLicenseNameDialog. The card fragment is kept
 * on the owner: the positive button reuses an existing one after putting card_type 2 in its
 * arguments, while the other path always creates and adds a new instance.
 */
package com.privolin.pplive.fragment.me;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.privolin.pplive.R;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.ui.FragmentCreditCardAdd;

class CardAddDialogListener implements android.content.DialogInterface.OnClickListener {

	final FragmentAddCardIndex owner;

	CardAddDialogListener(FragmentAddCardIndex obj) {
		owner = obj;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, so it closes on every branch, including the one that
		// opens the name dialog.
		dialog.dismiss();

		if (null == owner.creditCardFragment) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				owner.creditCardFragment = FragmentCreditCardAdd
						.newInstance(2);
				owner.setFragmentNext(owner.creditCardFragment);
				owner.addFragment(R.id.activityPurseContainer,
						owner.creditCardFragment);
			} else {
				final String enterpriseName = (String) CacheManager2.sharedInstance().get(
						"business_lincenes_name");
				// TextUtils.isEmpty treats a missing cache entry (null) and an empty string alike,
				// and both lead to the name dialog.
				if (!TextUtils.isEmpty(enterpriseName)) {
					// 已有绑定企业名称，直接跳至下一页面
					owner.creditCardFragment = FragmentCreditCardAdd
							.newInstance(1);
					owner.setFragmentNext(owner.creditCardFragment);
					owner.addFragment(R.id.activityPurseContainer,
							owner.creditCardFragment);
				} else {
					// 弹出对话框输入企业名称
					owner.showLicenseNameDialog();
				}
			}
		} else {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (owner.creditCardFragment.getArguments() != null)
					owner.creditCardFragment.getArguments().putInt("card_type",
							2);
				owner.showFragment(owner.creditCardFragment, false);
			} else {
				final String enterpriseName = (String) CacheManager2.sharedInstance().get(
						"business_lincenes_name");
				if (!TextUtils.isEmpty(enterpriseName)) {
					// 已有绑定企业名称，直接跳至下一页面
					owner.creditCardFragment = FragmentCreditCardAdd
							.newInstance(1);
					owner.setFragmentNext(owner.creditCardFragment);
					owner.addFragment(R.id.activityPurseContainer,
							owner.creditCardFragment);
				} else {
					// 弹出对话框输入企业名称
					owner.showLicenseNameDialog();
				}
			}
		}
	}

}
