/*
 * Receives the server's reply to a category delete and reaches the fragment through the dialog and
 * item listeners. On code 0 it removes the row at the clicked position, notifies the fragment's
 * change listener with action 3, and posts an EditProductEvent of type 1 with the category id on
 * the default EventBus. Any other code shows the matching message from Constants.errorMessages. In
 * both cases it closes the loading dialog that was opened before the request.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.Constants;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.eventbus.EditProductEvent;
import com.privolin.pplive.util.ToastManager;

import de.greenrobot.event.EventBus;

class DeleteCategoryResponseListener implements ApiManager.ResponseCallback{

    final DeleteCategoryDialogListener dialogListener;

    DeleteCategoryResponseListener(DeleteCategoryDialogListener dl ){
        this.dialogListener = dl;
    }

    @Override
    public void onNetworkResponse(int requestCode, NetworkResult result) {
        // For a detached fragment neither the list nor the loading dialog is touched.
        if (!dialogListener.itemListener.adapter.fragment.isDetached()) {
            int code = result.getCode();
            if (code == 0) {
                // Removes by the position that was captured when the row was bound.
                dialogListener.itemListener.adapter.fragment.categoryListView.getDatas().remove(dialogListener.itemListener.position);
                dialogListener.itemListener.adapter.fragment.categoryListView.notifyDataSetChanged();

                if (dialogListener.itemListener.adapter.fragment.categoryChangeListener != null) {
                    dialogListener.itemListener.adapter.fragment.categoryChangeListener.onGoodsCategoryChanged(dialogListener.itemListener.category, 3);
                }
//                通过EventBus 通知该分类已删除
                EditProductEvent editProductEvent = new EditProductEvent();
                editProductEvent.setEventType(1);
                editProductEvent.setCurrCategoryId(dialogListener.itemListener.category.getDmId());
                EventBus.getDefault().post(editProductEvent);
            } else {
                ToastManager.getInstance().makeToast(dialogListener.itemListener.adapter.getContext(), Constants.errorMessages.get(code));
            }
            dialogListener.itemListener.adapter.fragment.dismissLoadingDialog();
        }
    }
}
