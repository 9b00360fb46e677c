/*
 * Opens the daily bill page for the day of a tapped income monthly row. FragmentDaylyBill is
 * created on first use and stored on the owning fragment, then reused with an updated select_date
 * argument.
 */
package com.privolin.pplive.fragment.me;

import android.os.Bundle;
import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.util.TimeDialogs;
import com.privolin.pplive.model.response.IncomeMonthlyBill;

class IncomeBillClickListener implements View.OnClickListener {

    final IncomeMonthlyBill bill;
    final FragmentIncomeMonthlyBill.BillAdapter adapter;

    IncomeBillClickListener(FragmentIncomeMonthlyBill.BillAdapter obj, IncomeMonthlyBill incomeBill) {
        adapter = obj;
        bill = incomeBill;
    }

    @Override
    public void onClick(View v) {

        if(null == adapter.fragment.dailyBillFragment) {
            adapter.fragment.dailyBillFragment = new FragmentDaylyBill();
            adapter.fragment.dailyBillFragment.setNeedRefresh(true);

            Bundle bundle = new Bundle();
            // The day is formatted with the pattern yyyy-M-d, which leaves month and day without
            // zero padding.
            bundle.putString("select_date", TimeDialogs.getFormatTime(bill.getCountDate(), "yyyy-M-d"));
            adapter.fragment.dailyBillFragment.setArguments(bundle);

            adapter.fragment.setFragmentNext(adapter.fragment.dailyBillFragment);
            adapter.fragment.addFragment(R.id.container, adapter.fragment.dailyBillFragment);
        }else {
            // The reused fragment is flagged with setNeedRefresh(true) again, and its existing
            // bundle is edited because setArguments is refused on an active fragment.
            adapter.fragment.dailyBillFragment.setNeedRefresh(true);
            adapter.fragment.dailyBillFragment.getArguments().putString("select_date", TimeDialogs.getFormatTime(bill.getCountDate(), "yyyy-M-d"));
            adapter.fragment.showFragment(adapter.fragment.dailyBillFragment, false);
        }
    }

}
