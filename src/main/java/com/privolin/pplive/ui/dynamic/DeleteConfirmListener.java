/*
 * Runs when the delete dialog is confirmed: it shows a loading dialog, sends the removal request
 * for the chosen dynamic and closes the dialog.
 */
package com.privolin.pplive.ui.dynamic;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.wigdet.ConfirmDialog;

class DeleteConfirmListener 
	implements ConfirmDialog.ConfirmDialogPositiveListener
{
	final DeleteClickListener parentListener;
	DeleteConfirmListener(DeleteClickListener parentListener)
	{
		this.parentListener = parentListener;
	}

	@Override
	public void onPositiveButtonClick()
	{
		parentListener.adapter.activity.showLoadingDialog();
		// The dynamic is recorded on the activity before the request is sent, and the call passes
		// the activity as its last argument.
		parentListener.adapter.activity.removingDynamic = parentListener.dynamic;
		ApiManager.getHttpUtils().removeDynamic(parentListener.adapter.activity.removingDynamic.getDmId(), 
				104, 
				parentListener.adapter.activity);
		// Set by DeleteClickListener.onClick, which is what showed this dialog.
		parentListener.adapter.activity.deleteDialog.dismiss();
	}
}
