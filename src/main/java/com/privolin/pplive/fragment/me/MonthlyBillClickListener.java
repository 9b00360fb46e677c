/*
 * Opens the daily bill page for the day of a tapped monthly check row in the expense list.
 * FragmentDaylyBill is created once and stored on the owning fragment, then reused with a new
 * select_date.
 */
package com.privolin.pplive.fragment.me;

import android.os.Bundle;
import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.model.response.MonthlyCheckBill;

class MonthlyBillClickListener implements View.OnClickListener {

    final MonthlyCheckBill bill;
    final FragmentExpenseMonthlyBill.BillListAdapter adapter;

    MonthlyBillClickListener(FragmentExpenseMonthlyBill.BillListAdapter obj, MonthlyCheckBill monthly) {
        adapter = obj;
        bill = monthly;
    }

    @Override
    public void onClick(View v) {

        if(null == adapter.fragment.dailyBillFragment) {
            adapter.fragment.dailyBillFragment = new FragmentDaylyBill();
            adapter.fragment.dailyBillFragment.setNeedRefresh(true);

            Bundle bundle = new Bundle();
            // The date comes from getDateTime under the pattern yyyy-M-d, so month and day are
            // unpadded, matching the income list's format.
            bundle.putString("select_date", TimeDialogs.getFormatTime(bill.getDateTime(), "yyyy-M-d"));
            adapter.fragment.dailyBillFragment.setArguments(bundle);

            adapter.fragment.setFragmentNext(adapter.fragment.dailyBillFragment);
            adapter.fragment.addFragment(R.id.container, adapter.fragment.dailyBillFragment);
        }else {
            // setNeedRefresh(true) is repeated for the reused fragment, and its existing arguments
            // are edited in place rather than replaced.
            adapter.fragment.dailyBillFragment.setNeedRefresh(true);
            adapter.fragment.dailyBillFragment.getArguments().putString("select_date", TimeDialogs.getFormatTime(bill.getDateTime(), "yyyy-M-d"));
            adapter.fragment.showFragment(adapter.fragment.dailyBillFragment, false);
        }
    }

}
