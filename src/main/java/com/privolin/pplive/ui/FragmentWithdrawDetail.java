/*
 * Shows the outcome of a withdrawal. newInstance stores the bank label and the cash text as
 * arguments, onActivityCreated writes them into two text views, and the next-step button goes back
 * through the host activity.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.util.AnimationUtils2;

public class FragmentWithdrawDetail extends FragmentBase {

    /**
     * The argument keys "bankName" and "withdrawCash" must match the ones read in
     * onActivityCreated.
     */
    public static FragmentWithdrawDetail newInstance(String bankName, String withdrawCash) {
        Bundle args = new Bundle();

        FragmentWithdrawDetail fragment = new FragmentWithdrawDetail();
        args.putString("bankName", bankName);
        args.putString("withdrawCash", withdrawCash);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_withdraw_detail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments nothing is bound and the host's loading view is shown instead.
        if (args == null) {
            hostActivity.showLoadingView(true);
            return;
        }

        String withdrawCash = args.getString("withdrawCash");
        String bankName = args.getString("bankName");

        TextView bankNameView = (TextView) rootView.findViewById(R.id.bankNameView);
        TextView withdrawView = (TextView) rootView.findViewById(R.id.withdrawView);
        bankNameView.setText(bankName);
        withdrawView.setText(withdrawCash);
        rootView.findViewById(R.id.nextStepBtn).setOnClickListener(this);
        // Uses the same afterLoadingAnim arguments as FragmentWithdraw when its data arrives.
        AnimationUtils2.afterLoadingAnim(rootView, 0.9f, 800);
    }

    @Override
    public void onResume() {
        if (!isHidden() && toolbarConfig != null) {
            toolbarConfig.title = "提现详情";
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextStepBtn:
                // Leaving goes through the host's back handling instead of removing this fragment
                // directly.
                this.hostActivity.onBackPressed();
                break;
        }
    }
}
