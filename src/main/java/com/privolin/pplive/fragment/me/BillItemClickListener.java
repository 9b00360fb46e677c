/*
 * Handles a tap on one row of the daily bill list. It copies the row's BillInfo into a Bill and
 * derives a display amount string and an amount color from the owning fragment's billType,
 * together with the row's source type and status. It then opens the bill-detail page with these
 * three as arguments. The detail fragment is stored on the owning fragment, so only the first tap
 * creates and adds it; each later tap rewrites the same argument bundle and shows the fragment
 * again.
 */
package com.privolin.pplive.fragment.me;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Bill;
import com.privolin.pplive.model.response.BillInfo;
import com.privolin.pplive.ui.FragmentBillDetail;

class BillItemClickListener implements View.OnClickListener {

    final FragmentDaylyBill.BillAdapter adapter;
    final BillInfo info;

    BillItemClickListener(FragmentDaylyBill.BillAdapter obj, BillInfo bill) {
        adapter = obj;
        info = bill;
    }

    @Override
    public void onClick(View v) {

        Bill bill = new Bill();
        bill.setCrtime(info.getCreateOn());
        // The float cast narrows the amount to fit Bill; the displayed string below is still built
        // from the unnarrowed value.
        bill.setMoney((float) info.getAmount());
        bill.setTypeMes(info.getType());
        bill.setObjNum(info.getSaleOrdersId() + "");
        bill.setUnfreezeTime(info.getPredictDate());

        // These defaults remain when billType is not 1, 3 or 4, or in case 3 when the source type
        // is neither 1 nor 2: the text is then empty and the color int is 0.
        int amountColor = 0;
        String amount = "";
        switch (adapter.fragment.billType){
            case 1:
                amountColor = Color.parseColor("#06c76f");
                amount = info.getAmount()+"";
                break;
            case 3:
                // For source type 2 the sign follows the status: status 2 gives a plus sign and
                // any other status a minus, so an amount of 30 with status 1 shows as a minus
                // before 30.
                if(2 == info.getSourceType()) {
                    if(2 == info.getStatus()) {
                        amountColor = Color.parseColor("#ff2e48");
                        amount = "+" + info.getAmount();
                    }else {
                        amountColor = Color.parseColor("#ff9c0f");
                        amount = "-" + info.getAmount();
                    }
                }
                if(1 == info.getSourceType()) {
                    amountColor = Color.parseColor("#ff2e48");
                    amount = "+" + info.getAmount();
                }
                break;
            case 4:
                if(3 == info.getSourceType()) {
                    if(2 == info.getStatus()) {
                        amountColor = Color.parseColor("#ff2e4c");
                        amount = "+" + info.getAmount();
                    }else {
                        amountColor = Color.parseColor("#fc9e0f");
                        amount = "-" + info.getAmount();
                    }
                }else {
                    amountColor = Color.parseColor("#ff2e4c");
                    amount = "+" + info.getAmount();
                }
                break;
        }

        // Arguments are set only while the fragment is new. Once it is added, the existing bundle
        // from getArguments is edited in place, because Android rejects setArguments on a fragment
        // that is already active.
        if(null == adapter.fragment.billDetailFragment) {
            adapter.fragment.billDetailFragment = new FragmentBillDetail();

            Bundle bundle = new Bundle();
            bundle.putSerializable("bill_detail", bill);
            bundle.putString("amount", amount);
            bundle.putInt("amount_color", amountColor);

            adapter.fragment.billDetailFragment.setArguments(bundle);

            adapter.fragment.setFragmentNext(adapter.fragment.billDetailFragment);
            adapter.fragment.addFragment(R.id.container, adapter.fragment.billDetailFragment);
        }else {
            adapter.fragment.billDetailFragment.getArguments().putSerializable("bill_detail", bill);
            adapter.fragment.billDetailFragment.getArguments().putString("amount", amount);
            adapter.fragment.billDetailFragment.getArguments().putInt("amount_color", amountColor);

            adapter.fragment.showFragment(adapter.fragment.billDetailFragment, false);
        }

    }
}
