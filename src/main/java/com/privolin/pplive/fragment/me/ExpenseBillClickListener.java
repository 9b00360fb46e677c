/*
 * Opens the bill-detail page for a tapped withdrawal bill row. It passes the prepared Bill
 * unchanged, plus a signed amount string and a color chosen by the monthly record's status. The
 * detail fragment lives on the owning FragmentExpenseMonthlyBill: the first tap creates it with a
 * new bundle and adds it, and later taps overwrite the three keys in its existing bundle and show
 * it again.
 */
package com.privolin.pplive.fragment.me;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Bill;
import com.privolin.pplive.model.response.WithdrawMonthlyBill;
import com.privolin.pplive.ui.FragmentBillDetail;

class ExpenseBillClickListener implements View.OnClickListener {

    final Bill bill;
    final WithdrawMonthlyBill monthlyBill;
    final FragmentExpenseMonthlyBill.BillListAdapter adapter;

    ExpenseBillClickListener(FragmentExpenseMonthlyBill.BillListAdapter obj, Bill dayBill, WithdrawMonthlyBill monthly) {
        adapter = obj;
        bill = dayBill;
        monthlyBill = monthly;
    }

    @Override
    public void onClick(View v) {

        if(null == adapter.fragment.billDetailFragment) {
            adapter.fragment.billDetailFragment = new FragmentBillDetail();

            Bundle bundle = new Bundle();
            bundle.putSerializable("bill_detail", bill);

            // Status 2 marks the amount with a plus sign and any other status with a minus; for
            // example, status 1 with amount 50 yields a minus before 50.
            if(2 == monthlyBill.getStatus()) {
                bundle.putString("amount", "+" + monthlyBill.getAmount());
                bundle.putInt("amount_color", Color.parseColor("#ff2e48"));
            } else {
                bundle.putString("amount", "-" + monthlyBill.getAmount());
                bundle.putInt("amount_color", Color.parseColor("#fe9e11"));
            }

            adapter.fragment.billDetailFragment.setArguments(bundle);

            adapter.fragment.setFragmentNext(adapter.fragment.billDetailFragment);
            adapter.fragment.addFragment(R.id.container, adapter.fragment.billDetailFragment);
        }else {
            // The existing bundle is edited because setArguments is refused once the fragment is
            // active; the same status rule as above applies here.
            adapter.fragment.billDetailFragment.getArguments().putSerializable("bill_detail", bill);

            if(2 == monthlyBill.getStatus()) {
                adapter.fragment.billDetailFragment.getArguments().putString("amount", "+" + monthlyBill.getAmount());
                adapter.fragment.billDetailFragment.getArguments().putInt("amount_color", Color.parseColor("#ff2e48"));
            } else {
                adapter.fragment.billDetailFragment.getArguments().putString("amount", "-" + monthlyBill.getAmount());
                adapter.fragment.billDetailFragment.getArguments().putInt("amount_color", Color.parseColor("#fe9e11"));
            }

            adapter.fragment.showFragment(adapter.fragment.billDetailFragment, false);
        }

    }

}
