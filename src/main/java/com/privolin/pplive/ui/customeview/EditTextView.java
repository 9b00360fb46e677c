/*
 * Wraps a single EditText between two optional divider lines, inflated from edittext_view_layout.
 * initAttributes inflates the layout, then reads divider visibility, minimum height, an input
 * limit, a hint and initial text from the EditTextView styleable. It applies these values through
 * the same public setters that callers use later.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ViewUtils;
import com.privolin.pplive.util.StringUtils;

/**
 * 编辑框的自定义view
 */
public class EditTextView extends RelativeLayout {
	
	private EditText editText;

	public EditTextView(Context context) {
		this(context, null);
	}
	
	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public EditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}
	
	/**
	 * 初始化自定义属性
	 * 
	 * @param attrs
	 * @param defStyle
	 */
	private void initAttributes(AttributeSet attrs, int defStyle) {
		View view = inflate(getContext(), R.layout.edittext_view_layout, this);
		View topDivider = view.findViewById(R.id.editTextViewTopDivider);
		View bottomDivider = view.findViewById(R.id.editTextViewBottomDivider);
		editText = (EditText) view.findViewById(R.id.editTextView);

		// Both dividers default to visible when their attributes are absent.
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
				attrs, R.styleable.EditTextView, defStyle, 0);
		// 设置上线是否可见
		boolean topVisiable = typedArray.getBoolean(
				0, true);
		// 设置下线是否可见
		boolean bottomVisiable = typedArray.getBoolean(
				1, true);
		// 设置输入框最小的高度
		int minHeight = typedArray.getDimensionPixelSize(
				2, 38);
		// 设置输入内容限制
		int textSize = typedArray.getInt(
				3,
				Integer.MAX_VALUE);
		//输入内容提示
		String contentHint = typedArray.getString(4);
		
		//输入内容
		String content = typedArray.getString(5);
		typedArray.recycle();
		
		topDivider.setVisibility(topVisiable ? View.VISIBLE : View.GONE);
		bottomDivider.setVisibility(bottomVisiable ? View.VISIBLE : View.GONE);

		editText.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The fallback of 38 is passed to getDimensionPixelSize as a raw value, so without the
		// attribute the field is at least 38 pixels tall.
		editText.setMinHeight(minHeight);
		
		// textSize holds the input limit read at index 3, Integer.MAX_VALUE by default; it goes to
		// setMaxInputWords and does not change the font size.
		setEditTextViewTextSize(textSize);
		setEditTextViewContentHint(contentHint);
		setEditTextViewContent(content);
		
	}
	
	/**
	 * 获取输入内容的字符串
	 * @return 输入内容的字符串
	 */
	public String getEditTextViewContent() {
		return editText.getText().toString();
	}
	
	/**
	 * 设置输入内容的提示
	 * @param contentHint(提示内容)
	 */
	public void setEditTextViewContentHint(String contentHint) {
		editText.setHint(StringUtils.isEmpty(contentHint) ? "" : contentHint);
	}
	
	/**
	 * 获取输入内容的提示
	 * @return 输入内容的提示文本
	 */
	public String getEditTextViewContentHint() {
		// Every hint in this class is set through setEditTextViewContentHint, which turns null
		// into "", so getHint is not null here.
		return editText.getHint().toString();
	}
	
	/**
	 * 设置输入内容
	 * @param content(内容)
	 */
	public void setEditTextViewContent(String content) {
		editText.setText(StringUtils.isEmpty(content) ? "" : content);
	}
	
	/**
	 * 设置输入的字符限制
	 * @param textSize
	 */
	public void setEditTextViewTextSize(int textSize) {
		// The value is handed to ViewUtils.setMaxInputWords as the input limit; the text size is
		// not touched.
		ViewUtils.setMaxInputWords(editText, textSize);
	}
}
