/*
 * Shows a labeled text field with up to two buttons and reports what was typed. InputDialogBuilder
 * collects the label, button texts and listeners, and create applies them to the views found in
 * the constructor. Button clicks go to InputClickListener or InputConfirmListener, which read
 * inputEdit and call hideKeyboard. Each of the two listener setters replaces both buttons'
 * listeners, so the one called last wins.
 */
package com.privolin.pplive.wigdet;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.util.StringUtils;

/**
 * 用户信息输入对话框
 */
public class InputDialog2 extends BaseDialog {

	public static class InputDialogBuilder {
		private Context context;
		/**
		 * Defaults to true, so a built dialog can be cancelled with back or by touching outside
		 * unless cancelable(false) is called.
		 */
		private boolean cancelable = true;
		private String textName;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener clickListener;
		private InputListener inputListener;
		public InputDialogBuilder(Context context) {
			this.context = context;
		}

		public InputDialogBuilder setTextName(String textName) {
			this.textName = textName;
			return this;
		}
		
		public InputDialogBuilder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}
		
		public InputDialogBuilder setPositiveButton(String text) {
			this.positiveText = text;
			return this;
		}

		public InputDialogBuilder setNegativeButton(String text) {
			this.negativeText = text;
			return this;
		}

		public InputDialogBuilder onClickListener(DialogInterface.OnClickListener listener) {
			this.clickListener = listener;
			return this;
		}
		
		public InputDialogBuilder onInputClickListener(InputListener listener) {
			this.inputListener = listener;
			return this;
		}
		
		/**
		 * An empty or null text hides its button. Without a click or input listener, neither button
		 * gets one here.
		 */
		public InputDialog2 create() {
			InputDialog2 dialog = new InputDialog2(context);
			if(TextUtils.isEmpty(positiveText)) {
				dialog.confirmButton.setVisibility(View.GONE);
			} else {
				dialog.confirmButton.setText(positiveText);
				dialog.confirmButton.setVisibility(View.VISIBLE);
			}
			
			if(TextUtils.isEmpty(negativeText)) {
				dialog.cancelButton.setVisibility(View.GONE);
			} else {
				dialog.cancelButton.setText(negativeText);
				dialog.cancelButton.setVisibility(View.VISIBLE);
			}
			
			if(!TextUtils.isEmpty(textName)) {
				dialog.infoText.setText(textName);
			}
			
			// Both listener setters overwrite the buttons' listeners, and the input listener is
			// set second. When both are given, only the InputListener receives clicks.
			if(clickListener != null) {
				dialog.setOnClickListener(clickListener);
			}
			if(inputListener != null) {
				dialog.setOnInputClickListener(inputListener);
			}
			dialog.setCanceledOnTouchOutside(cancelable);
			dialog.setCancelable(cancelable);
			return dialog;
		}

	}

	private TextView infoText;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Package-private so the click listeners can read the typed text.
	 */
	EditText inputEdit;
	private InputListener inputListener;
	
	public InputDialog2(Context context) {
		super(context);
		// The views are looked up right after setContentView, so they exist as soon as the
		// constructor returns and the builder can fill them before show.
		setContentView(R.layout.update_user_info_dialog);

		infoText = (TextView) findViewById(R.id.txtUserInfo);
		inputEdit = (EditText) findViewById(R.id.inputUserInfo);
		cancelButton = (Button) findViewById(R.id.btn_cancle);
		confirmButton = (Button) findViewById(R.id.btn_comfirm);
	}
	
	/**
	 * One shared listener serves both buttons and tells them apart by view id.
	 */
	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		InputClickListener clickListener = new InputClickListener(this, listener);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}
	
	public void setOnInputClickListener(InputListener listener) {
		this.inputListener = listener;
		InputConfirmListener inputConfirmListener = new InputConfirmListener(this, listener);
		confirmButton.setOnClickListener(inputConfirmListener);
		cancelButton.setOnClickListener(inputConfirmListener);
	}

	public void setTextName(String text) {
		if (!StringUtils.isEmpty(text))
			infoText.setText(text);
	}

	/**
	 * Returns null, not an empty string, when StringUtils.isEmpty reports the text empty.
	 */
	public String getInputUserInfo() {
		String info = inputEdit.getText().toString();
		if (StringUtils.isEmpty(info)) {
			return null;
		}
		return info;
	}
	
	public String getTextName() {
		return infoText.getText().toString();
	}

	public void clearUesrInfo() {
		inputEdit.setText("");
	}

	/**
	 * Text and visibility change together: a null or empty text hides the button with GONE, so it
	 * takes no layout space.
	 */
	public void setPositiveButton(String text) {
		confirmButton.setText(text);
		if(!TextUtils.isEmpty(text)) {
			confirmButton.setVisibility(View.VISIBLE);
		} else {
			confirmButton.setVisibility(View.GONE);
		}
	}

	public void setNegativeButton(String text) {
		cancelButton.setText(text);
		if(!TextUtils.isEmpty(text)) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the soft keyboard tied to the edit field's window. The string "input_method" is the
	 * value of Context.INPUT_METHOD_SERVICE.
	 */
	final void hideKeyboard() {
		((InputMethodManager)getContext().getSystemService("input_method"))
			.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * onInputFinish gets the non-empty typed text after confirm; onInputCancel follows the cancel
	 * button.
	 */
	public interface InputListener {
		void onInputFinish(InputDialog2 dialog, String input);
		
		void onInputCancel(InputDialog2 dialog);
	}

}
