/*
 * Handles a tap in the wallet tip dialog by closing the dialog and opening the purse screen from
 * the fragment's host activity.
 */
package com.privolin.pplive.fragment.me;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.ui.ActivityPurse;

class WalletPurseClickListener implements View.OnClickListener {

    final FragmentWallet wallet;

    WalletPurseClickListener(FragmentWallet wallet) {
        this.wallet = wallet;
    }

    @Override
    public void onClick(View v) {
        // 关闭弹窗
        wallet.tipDialog.dismiss();
        Intent purse = new Intent(wallet.hostActivity, ActivityPurse.class);
        wallet.startActivity(purse);
    }
}
