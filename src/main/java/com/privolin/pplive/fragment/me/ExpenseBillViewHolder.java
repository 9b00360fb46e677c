/*
 * RecyclerView holder for a row of the expense monthly bill list that keeps a reference to its
 * BillListAdapter; toString adds nothing to the base class.
 */
package com.privolin.pplive.fragment.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ExpenseBillViewHolder extends RecyclerView.ViewHolder{

    final FragmentExpenseMonthlyBill.BillListAdapter adapter;

    ExpenseBillViewHolder(FragmentExpenseMonthlyBill.BillListAdapter obj, View view) {
        super(view);
        adapter = obj;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
