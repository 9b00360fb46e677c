/*
 * Closes the dialog and then finishes the add-goods fragment's hosting activity, whichever button
 * was clicked.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

    class GoodsDismissDialogListener implements DialogInterface.OnClickListener{

        final FragmentAddGoods goods;

        GoodsDismissDialogListener(FragmentAddGoods goods) {
            this.goods = goods;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            dialog.dismiss();
            // 结束所在的activity
            goods.hostActivity.finish();
        }
    }
