/*
 * Centres the wallet balance divider on the left column once layout has measured the views, then
 * stops listening.
 */
package com.privolin.pplive.fragment.me;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class WalletBalanceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FragmentWallet wallet;

    WalletBalanceLayoutListener(FragmentWallet wallet) {
        this.wallet = wallet;
    }

    @Override
    public void onGlobalLayout() {
        // Below API 16 the listener is not removed, so this runs again on every layout pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            wallet.totalBalanceOuterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        /*
         * 求出每列的宽度
         */
        int alignLeft = (wallet.totalBalanceOuterLayout.getWidth() - wallet.totalBalanceOuterLayout.getPaddingLeft() -
                wallet.totalBalanceOuterLayout.getPaddingRight() - wallet.middleGapLayout.getWidth()) / 2;
        // 调整分割线的位置，居中
        int offset = wallet.verticalLineLayout.getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wallet.verticalLineLayout.getLayoutParams();
        // Example: width 720, padding 20 each side and gap 40 give a column width of 320, so a
        // 2-pixel divider gets a margin of 160 + 20 - 1 = 179.
        params.leftMargin = alignLeft / 2 + wallet.totalBalanceOuterLayout.getPaddingLeft() - +offset / 2;
        wallet.verticalLineLayout.setLayoutParams(params);
    }
}
