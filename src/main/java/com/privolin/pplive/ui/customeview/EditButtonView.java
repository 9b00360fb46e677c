/*
 * Combines an EditText and a send Button, inflated from edittext_button_view_layout, into one
 * RelativeLayout. The constructors read an optional input limit from the EditButtonView styleable
 * and apply it to the text field. Clicks on the button are forwarded to a ButtonClickListener, and
 * the field's text and hint are read and written through simple accessors.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ViewUtils;
import com.privolin.pplive.util.StringUtils;

/**
 * 编辑button跟edit的自定义view
 * 
 * 
 */
public class EditButtonView extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Stays null until a non-null listener is set; button clicks before that do nothing.
	 */
	private ButtonClickListener clickListener;

	private EditText editText;
	private Button sendButton;

	public EditButtonView(Context context) {
		this(context, null);
	}

	public EditButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public EditButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs, defStyleAttr);
	}


	private void initAttributes(AttributeSet attrs, int defStyleAttr) {
		TypedArray typedArray = getContext().getTheme()
				.obtainStyledAttributes(attrs, R.styleable.EditButtonView,
						defStyleAttr, 0);
		// Defaults to Integer.MAX_VALUE when the attribute is absent, and that value is passed as
		// the limit to setMaxInputWords.
		int inputWordsLimit = typedArray.getInteger(
				0,
				Integer.MAX_VALUE);
		typedArray.recycle();
		// Inflating with this as root attaches the layout directly, so the lookups below search
		// this view's own children.
		View view = inflate(getContext(), R.layout.edittext_button_view_layout, this);
		editText = (EditText) view.findViewById(R.id.editText);
		sendButton = (Button) view.findViewById(R.id.btnSend);
		sendButton.setOnClickListener(this);
		ViewUtils.setMaxInputWords(editText, inputWordsLimit);
	}

	/**
	 * 设置编辑内容
	 */
	public void setContent(String content) {
		// Both null and empty content clear the field.
		editText.setText(StringUtils.isEmpty(content) ? "" : content);
	}

	/**
	 * 设置内容的提示，hint
	 */
	public void setEditHint(String hint) {
		editText.setHint(hint);
	}

	/**
	 * 获取Button
	 */
	public Button getButton() {
		return sendButton;
	}

	public EditText getEditText() {
		return editText;
	}

	/**
	 * 设置按钮点击监听，传入null时保留原有监听
	 */
	public void setOnEditTextButtonViewClickListener(ButtonClickListener clickListener) {
		if (clickListener != null) {
			this.clickListener = clickListener;
		}
	}

	/**
	 * 获取编辑框的内容
	 */
	public String getContent() {
		return editText.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Only the send button registers this listener, so any other id falls through without
		// effect.
		switch (v.getId()) {
		case R.id.btnSend:// edittext后面的button
			if (clickListener != null) {
				clickListener.onButttonClick();
			}
			break;
		}
	}
	
	/**
	 * 隐藏自身
	 */
	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * 按钮的点击监听
	 */
	public interface ButtonClickListener {
		public void onButttonClick();
	}
}
