/*
 * Routes the input dialog's cancel and confirm clicks to an InputListener, passing the typed text
 * to onInputFinish.
 */
package com.privolin.pplive.wigdet;

import android.text.TextUtils;
import android.view.View;

import com.privolin.pplive.R;

class InputConfirmListener implements View.OnClickListener {
    final InputDialog2 dialog;
    final InputDialog2.InputListener inputListener;

    InputConfirmListener(InputDialog2 dialog, InputDialog2.InputListener listener) {
        this.dialog = dialog;
        this.inputListener = listener;
    }
    
	public void onClick(View v) {
		dialog.hideKeyboard();
		// Empty input closes the dialog and neither callback runs, so onInputFinish never receives
		// an empty string. On the other paths this method leaves the dialog open.
		if(TextUtils.isEmpty(dialog.inputEdit.getText().toString())) {
			dialog.dismiss();
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_cancle:
			if(inputListener != null)
				inputListener.onInputCancel(dialog);
			break;
		case R.id.btn_comfirm:
			if(inputListener != null)
				inputListener.onInputFinish(dialog, dialog.inputEdit.getText().toString());
			break;
		}
	}
}
