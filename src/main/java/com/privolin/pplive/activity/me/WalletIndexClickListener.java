/*
 * Closes the wallet intro on click by calling finish on the ActivityWalletIndex it was built with.
 */
package com.privolin.pplive.activity.me;

import android.view.View;

class WalletIndexClickListener implements View.OnClickListener{

    final ActivityWalletIndex walletIndex;

    WalletIndexClickListener(ActivityWalletIndex walletIndex) {
        this.walletIndex = walletIndex;
    }

    @Override
    public void onClick(View v) {
        walletIndex.finish();
    }
}
