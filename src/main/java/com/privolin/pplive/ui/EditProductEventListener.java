/*
 * After a dialog button is clicked in the add-goods fragment, posts an edit event on the event bus
 * and returns to the first product-management fragment found in the shared fragment stack.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.fragment.product.FragmentProductMgr;
import com.privolin.pplive.model.eventbus.EditProductEvent;

import de.greenrobot.event.EventBus;

    class EditProductEventListener implements DialogInterface.OnClickListener{
        final FragmentAddGoods goods;

        EditProductEventListener(FragmentAddGoods goods) {
            this.goods = goods;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The event is posted for any button and carries type 8 plus the selected category's
            // id, so selectedCategory must be set.
            EditProductEvent editProductEvent = new EditProductEvent();
            editProductEvent.setEventType(8);
            editProductEvent.setCurrCategoryId(goods.selectedCategory.getDmId());
            EventBus.getDefault().post(editProductEvent);

            // With no stack, or an empty one, the event is still posted but no fragment is shown.
            if(FragmentBase.fragmentStack == null || FragmentBase.fragmentStack.size() <=0)
                return;
            // 显示栈中第一个商品管理页面
            for(FragmentBase base:FragmentBase.fragmentStack){
                // Stack order decides which manager is shown, because the search stops at the
                // first match.
                if(base instanceof FragmentProductMgr) {
                    goods.showFragment(base, false);
                    return;
                }
            }
        }
    }
