/*
 * Handles the buttons of the delete-category confirmation. The positive button shows a loading
 * dialog and asks the server to delete the category by its id, and DeleteCategoryResponseListener
 * receives the result. Other buttons only close the dialog.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.http.ApiManager;

class DeleteCategoryDialogListener implements DialogInterface.OnClickListener{

    final GoodsCategoryItemClickListener itemListener;

    DeleteCategoryDialogListener(GoodsCategoryItemClickListener gcc){
         this.itemListener = gcc;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first for every button, so the negative button needs no case of
        // its own.
        dialog.dismiss();
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                itemListener.adapter.fragment.showLoadingDialog2("");
                ApiManager.getHttpUtils().deleteGoodsCategory(FragmentManageGoodsCategory.class.getSimpleName(), itemListener.category.getDmId(), new DeleteCategoryResponseListener(this));
                break;
        }
    }
}
