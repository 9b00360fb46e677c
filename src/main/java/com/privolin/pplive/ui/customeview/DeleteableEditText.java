/*
 * EditText that creates a ClearTextWatcher bound to itself in every constructor and adds it as a
 * text listener, so each instance gets the watcher however it is built. The addTextChangedListener
 * override only forwards to the superclass.
 */
package com.privolin.pplive.ui.customeview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class DeleteableEditText extends EditText {

	private TextWatcher textWatcher;
	
	/**
	 * This four-argument constructor exists only from API 21 on.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DeleteableEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initWatcher();
	}

	public DeleteableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWatcher();
	}

	public DeleteableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWatcher();
	}

	public DeleteableEditText(Context context) {
		super(context);
		initWatcher();
	}
	
	private void initWatcher() {
		textWatcher = new ClearTextWatcher(this);
		addTextChangedListener(textWatcher);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		super.addTextChangedListener(watcher);
	}
	
	
	
}
