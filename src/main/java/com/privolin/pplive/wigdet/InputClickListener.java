/*
 * Hides the keyboard, then forwards the input dialog's button clicks to a
 * DialogInterface.OnClickListener, as BUTTON_NEGATIVE for the cancel button and BUTTON_POSITIVE
 * for confirm.
 */
package com.privolin.pplive.wigdet;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.privolin.pplive.R;

class InputClickListener implements View.OnClickListener {
    final InputDialog2 dialog;
    final DialogInterface.OnClickListener listener;
    InputClickListener(InputDialog2 dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }
    
	public void onClick(View v) {
		dialog.hideKeyboard();
		// An empty input closes the dialog without calling the listener, whichever button was
		// pressed. When text is present, this method does not dismiss the dialog, so it stays open
		// unless the listener closes it.
		if(TextUtils.isEmpty(dialog.inputEdit.getText().toString())) {
			dialog.dismiss();
			return;
		} else if(TextUtils.isEmpty(dialog.inputEdit.getText().toString())) {
			dialog.dismiss();
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_cancle:
			if(listener != null)
				listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			break;
		case R.id.btn_comfirm:
			if(listener != null)
				listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			break;
		}
	}
}
