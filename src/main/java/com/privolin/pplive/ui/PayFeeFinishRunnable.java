/*
 * Runs after a fee payment completes. It finishes the fragment's activity if there is one and
 * marks the user as logged in through CacheManager2. It then brings ActivityMain to the front with
 * the paid order id, pay method 1 and a flag asking it to refresh the order status.
 */
package com.privolin.pplive.ui;

import android.content.Intent;

import com.privolin.pplive.cache.CacheManager2;

/**
 * 缴费完成的Runnable
 */
class PayFeeFinishRunnable implements Runnable {
    final FragmentPayFee fragment;
    // Taken when the payment ends, as the fragment drops its host once it is destroyed.
    final ActivityBase host;

    PayFeeFinishRunnable(FragmentPayFee fragment) {
        this.fragment = fragment;
        this.host = fragment.hostActivity;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
        CacheManager2.sharedInstance().put("user_has_login", true);
        Intent intent = new Intent(host, ActivityMain.class);
        intent.putExtra("order_id", fragment.payOrderId);
        intent.putExtra("pay_method_id", 1);
        intent.putExtra("need_refresh_order_status", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        host.startActivity(intent);
    }
}
