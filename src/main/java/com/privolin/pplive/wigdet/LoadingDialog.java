/*
 * A progress dialog whose message text comes from setTitle, falling back to the loading string
 * resource when the given text is empty.
 */
package com.privolin.pplive.wigdet;

import android.content.Context;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.util.StringUtils;

/**
 * 加载数据进度条
 */
public class LoadingDialog extends BaseDialog {
	private TextView messageView;
	private Context context;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.loading_dialog_layout);

		messageView = (TextView) findViewById(R.id.tvLoading);
		// Only this constructor stops outside touches from cancelling the dialog; the themed
		// constructor leaves that setting untouched.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * This constructor sets the content view, messageView and context.
	 */
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.loading_dialog_layout);

		messageView = (TextView) findViewById(R.id.tvLoading);
	}

	/**
	 * This overloads Dialog.setTitle and does not override it, so only calls whose argument has
	 * static type String reach it. It writes the message view, not a window title.
	 */
	public void setTitle(String message) {
		if (StringUtils.isEmpty(message))
			messageView.setText(context.getString(R.string.loading));
		else
			messageView.setText(message);
	}

	@Override
	public void dismiss() {
		if (this != null)
			super.dismiss();
	}

	@Override
	public void show() {
		if (this != null)
			super.show();
	}

}
