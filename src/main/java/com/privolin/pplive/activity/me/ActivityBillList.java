/*
 * Chooses the bill fragment from the int extra "account_bill_type": 1 or 2 opens the monthly
 * expense list, 3 or 4 the monthly income list, and 10 or 20 the primary history. Any other value
 * gives the secondary history.
 */
package com.privolin.pplive.activity.me;

import com.privolin.pplive.R;
import com.privolin.pplive.activity.BaseContainerActivity;
import com.privolin.pplive.fragment.me.FragmentExpenseMonthlyBill;
import com.privolin.pplive.fragment.me.FragmentIncomeMonthlyBill;
import com.privolin.pplive.fragment.me.FragmentPrimaryHistoryBill;
import com.privolin.pplive.fragment.me.FragmentSecondaryHistoryBill;

/**
 * 账单详情页面
 * 
 */
public class ActivityBillList extends BaseContainerActivity {

	@Override
	public void switchToFragment() {
		// A missing extra reads as -1, which matches no case and lands in the final else.
		int type = getIntent().getIntExtra("account_bill_type", -1);
		if (type ==  1
				||type ==  2) {
			replaceFragment(new FragmentExpenseMonthlyBill(), R.id.container, false, false);
		}
		else if (type ==  4
				||type ==  3) {
			replaceFragment(new FragmentIncomeMonthlyBill(), R.id.container, false, false);
		}
		else if (type ==  10
				||type ==  20) {
			replaceFragment(new FragmentPrimaryHistoryBill(), R.id.container, false, false);
		} else {
			replaceFragment(new FragmentSecondaryHistoryBill(), R.id.container, false, false);
		}
	}

}
