/*
 * Handles the add-goods prompt: the positive button opens product management, tagged with where it
 * came from, and every button then finishes the hosting activity.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.privolin.pplive.activity.product.ActivityProductMgr;
import com.privolin.pplive.activity.product.AddProduct;

    class GoodsAddProductDialogListener implements DialogInterface.OnClickListener{
        final FragmentAddGoods goods;

        GoodsAddProductDialogListener(FragmentAddGoods goods) {
            this.goods = goods;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // "去添加"按键
            if (DialogInterface.BUTTON_POSITIVE==which) {
                Intent intent = new Intent(goods.getContext(), ActivityProductMgr.class);
                // The page_from extra passes the AddProduct class name to the opened screen.
                intent.putExtra("page_from", AddProduct.class.getName());
                goods.startActivity(intent);
            }

            // 结束所在的activity
            goods.hostActivity.finish();
        }
    }
