/*
 * Closes the coupon adapter's loader dialog when the confirm dialog's button is clicked, reaching
 * it through the coupon item click listener.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.wigdet.ConfirmDialog2;

    class DialogButtonListener implements ConfirmDialog2.ButtonClickListener{
        final CouponItemClickListener host;

        DialogButtonListener(CouponItemClickListener host) {
            this.host = host;
        }

        @Override
        public void onButtonClick() {

            host.adapter.loader.dismiss();
        }
    }
