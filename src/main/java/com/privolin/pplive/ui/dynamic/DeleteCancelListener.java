/*
 * Dismisses the activity's delete dialog when its negative button is pressed, reaching the
 * activity through the DeleteClickListener it was built with and that listener's adapter.
 */
package com.privolin.pplive.ui.dynamic;

import com.privolin.pplive.wigdet.ConfirmDialog;

/**
 * The negative button only closes the delete dialog.
 */
class DeleteCancelListener implements ConfirmDialog.ConfirmDialogNegativeListener {

    final DeleteClickListener parentListener;

    DeleteCancelListener(DeleteClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void oNegativeButtonClick() {
        parentListener.adapter.activity.deleteDialog.dismiss();
    }
}
