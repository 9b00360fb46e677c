/*
 * Builds a configurable form row from edit_item_view_layout: a title, a main editable field, an
 * optional second text and third field, top and bottom dividers, and an arrow. initAttributes
 * reads all settings once from the EditItemView styleable. It applies colors, visibility,
 * focusability, texts and input type, and it attaches length watchers chosen by the input type.
 * Afterwards the three content views are read and written through getters and setters, and taps on
 * any of them go through onClick to a single ItemContentClickListener.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ViewUtils;
import com.privolin.pplive.ui.listener.MaxLengthWatcher;
import com.privolin.pplive.util.StringUtils;

/**
 * 自定义编辑类目View
 * 这个类目可见行很多，其中大部分只是有一些可见不可见的影响变化，因此某些需求需要关联设置，通过这个类一定能够满足需求
 */
public class EditItemView extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = EditItemView.class.getSimpleName();

	/**
	 * Package-private, unlike the other content views, so classes in this package can reach it
	 * directly.
	 */
	EditText contentEdit;
	private TextView contentText2;
	private EditText contentText3;
	private ItemContentClickListener listener;
	/**
	 * Looked up on this view; setEidtItemArrowImageVisiable can change its visibility later.
	 */
	private View arrowImage;

	public EditItemView(Context context) {
		this(context, null);
	}
	
	public EditItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public EditItemView(Context context, AttributeSet attrs, int defStyle) {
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
		TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EditItemView, defStyle, 0);
		// 标志是否可编辑
		boolean editAble = typedArray.getBoolean(2, true);
		// Divider defaults: the top line is shown and the bottom line hidden unless the attributes
		// say otherwise.
		boolean topVisiable = typedArray.getBoolean(0, true);
		boolean bottomVisiable = typedArray.getBoolean(1, false);
		boolean arrowImageVisiable = typedArray.getBoolean(18, false);
		boolean twoKinds = typedArray.getBoolean(16, false);
		int textSize = typedArray.getDimensionPixelSize(17, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.edit_item_text_size), 
				getContext().getResources().getDisplayMetrics()));
		
		//最长长度
		int maxLength = typedArray.getInt(10, Integer.MAX_VALUE);
		
		String title = typedArray.getString(3);
		String content1 = typedArray.getString(4);
		String content2 = typedArray.getString(5);
		String content3 = typedArray.getString(6);
		String hint = typedArray.getString(7);
		int editInputType = typedArray.getInt(8, InputType.TYPE_CLASS_TEXT);
		
		//通用的输入监听
		int inputWordsLimit = typedArray.getInt(9, 80);
		boolean contentItemVisiable = typedArray.getBoolean(14, true);
		
		// Colors fall back to the white and black_all resources when the attributes are absent.
		int backgroundColor = typedArray.getInt(11, getResources().getColor(R.color.white));
		int titleColor = typedArray.getInt(12, getResources().getColor(R.color.black_all));
		int contentColor = typedArray.getInt(13, getResources().getColor(R.color.black_all));
		
		// Used only by InputLimitWatcher for decimal number input.
		int editInputLimitTextType = typedArray.getInt(15, 8);
		typedArray.recycle();

		View view = inflate(getContext(), R.layout.edit_item_view_layout, this);
		View editItem = view.findViewById(R.id.editItem);
		View itemTopDivider = view.findViewById(R.id.editItemTopDivider);
		View itemBottomDivider = view.findViewById(R.id.editItemBottomDivider);
		TextView editItemTitle = (TextView) view.findViewById(R.id.editItemTitle);
		contentEdit = (EditText) view.findViewById(R.id.eidtItemContent);
		contentText2 = (TextView) view.findViewById(R.id.eidtItemContent2);
		contentText3 = (EditText) view.findViewById(R.id.eidtItemContent3);
		arrowImage = findViewById(R.id.arrowImage);
		
		//设置颜色
		editItem.setBackgroundColor(backgroundColor);
		editItemTitle.setTextColor(titleColor);
		contentEdit.setTextColor(contentColor);
		contentText2.setTextColor(contentColor);
		contentText3.setTextColor(contentColor);

		// All three content views report taps even when they are not focusable, so a non-editable
		// row can still act as a button.
		contentEdit.setOnClickListener(this);
		contentText2.setOnClickListener(this);
		contentText3.setOnClickListener(this);
		contentEdit.setVisibility(contentItemVisiable ? View.VISIBLE : View.GONE);
		ViewUtils.setMaxInputWords(contentEdit, inputWordsLimit);
		itemTopDivider.setVisibility(topVisiable ? View.VISIBLE : View.GONE);
		itemBottomDivider.setVisibility(bottomVisiable ? View.VISIBLE : View.GONE);
		
		// With editAble false, the main and third fields lose focus and cursor; the second view is
		// a TextView and is not changed.
		contentEdit.setFocusable(editAble);
		contentText3.setFocusable(editAble);
		contentEdit.setCursorVisible(editAble);
		contentText3.setCursorVisible(editAble);

		editItemTitle.setText(StringUtils.isEmpty(title) ? "" : title);
		contentEdit.setText(StringUtils.isEmpty(content1) ? "" : content1);
		contentEdit.setHint(StringUtils.isEmpty(hint) ? "" : hint);
		contentEdit.setInputType(editInputType);

		// In two-part mode the main field shrinks to its content width and the second and third
		// views get their texts. Otherwise the main field fills the row and the second text is
		// hidden, while the third view keeps its layout visibility and text.
		if (twoKinds) {
			contentEdit.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
			contentText2.setVisibility(View.VISIBLE);
			contentText2.setVisibility(View.VISIBLE);
			contentText2.setText(StringUtils.isEmpty(content2) ? "" : content2);// 此处设置编辑类目的两个文本内容
			contentText3.setText(StringUtils.isEmpty(content3) ? "" : content3);

		} else {
			contentEdit.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			contentText2.setVisibility(View.GONE);
			contentText2.setVisibility(View.GONE);
		}

		//数字输入时限制长度
		if (editInputType == InputType.TYPE_CLASS_NUMBER) {
			contentEdit.addTextChangedListener(new MaxLengthWatcher(maxLength));
		}

		setEidtItemArrowImageVisiable(arrowImageVisiable);

		//带小数的数字输入
		if (editInputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
			contentEdit.addTextChangedListener(new InputLimitWatcher(this, editInputLimitTextType, maxLength));
		}


	}

	/**
	 * 设置编辑内容
	 */
	public void setEidtItemContent1(String content) {
		// Both null and empty content clear the field.
		contentEdit.setText(StringUtils.isEmpty(content) ? "" : content);
	}
	
	/**
	 * 获取编辑类目文本
	 * 
	 * @return
	 */
	public String getEidtItemContent1() {
		return contentEdit.getText().toString();
	}
	
	public EditText getEidtItemContent() {
		return contentEdit;
	}

	/**
	 * 设置编辑内容
	 */
	public void setEidtItemContent2(String content) {
		contentText2.setText(StringUtils.isEmpty(content) ? "" : content);
	}
	
	/**
	 * 获取编辑类目文本
	 * 
	 * @return
	 */
	public String getEidtItemContent2() {
		return contentText2.getText().toString();
	}

	/**
	 * 设置编辑内容
	 */
	public void setEidtItemContent3(String content) {
		contentText3.setText(StringUtils.isEmpty(content) ? "" : content);
	}
	
	/**
	 * 获取编辑类目文本
	 * 
	 * @return
	 */
	public String getEidtItemContent3() {
		return contentText3.getText().toString();
	}

	/**
	 * 设置编辑类目内容点击事件监听
	 * 
	 * @param listener
	 */
	public void setOnEidtItemContentClickListener(ItemContentClickListener listener) {
		// Passing null removes the listener, and taps then do nothing.
		this.listener = listener;
	}

	/**
	 * 设置gone箭头状态
	 *
	 * @param visiable
	 */
	public void setEidtItemArrowImageVisiable(boolean visiable) {
		arrowImage.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		// Ids are matched because one listener object serves all three content views, and each id
		// maps to its own callback.
		switch (view.getId()) {
		case R.id.eidtItemContent:
			if (listener != null) {
				listener.onEidtItemContent1Click();
			}
			break;

		case R.id.eidtItemContent2:
			if (listener != null) {
				listener.onEidtItemContent2Click();
			}
			break;
			
		case R.id.eidtItemContent3:
			if (listener != null) {
				listener.onEidtItemContent3Click();
			}
			break;
		}
	}

	/**
	 * 某个编辑模块的三个内容点击的监听接口
	 * 
	 *
	 */
	public interface ItemContentClickListener {
		/**
		 * 编辑模块的content1被点击回调
		 */
		public void onEidtItemContent1Click();
		
		/**
		 * 编辑模块的content2被点击回调
		 */
		public void onEidtItemContent2Click();
		
		/**
		 * 编辑模块的content3被点击回调
		 */
		public void onEidtItemContent3Click();
	}
}
