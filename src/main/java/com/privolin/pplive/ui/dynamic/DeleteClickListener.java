/*
 * Handles a tap on a row's delete control by building a confirm dialog for that row's dynamic and
 * showing it. The dialog is kept on the activity so the confirm step can dismiss it later.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.R;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.wigdet.ConfirmDialog;

class DeleteClickListener implements View.OnClickListener
{
	final PersonalDynamicAdapter adapter;
	final UserDynamic dynamic;
	DeleteClickListener(PersonalDynamicAdapter adapter, UserDynamic dynamic)
	{
		this.adapter = adapter;
		this.dynamic = dynamic;
	}

	@Override
	public void onClick(View v)
	{
		// Both button listeners receive this object, which carries the adapter and the dynamic
		// they act on.
		adapter.activity.deleteDialog = new ConfirmDialog(adapter.activity.context, 
				adapter.activity.getString(R.string.alert_delete_dynamic), 
				new DeleteConfirmListener(this), new DeleteCancelListener(this));
		adapter.activity.deleteDialog.setPositiveButtonText("删除");
		adapter.activity.deleteDialog.setNegativeButtonText("不删除");
		adapter.activity.deleteDialog.show();
	}
}
