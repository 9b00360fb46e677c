/*
 * Shows a list of actions in a popup window. The window's content is a single ListView, and the
 * adapter and item-click listener are handed straight to it.
 */
package com.privolin.pplive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class ActionPopupMenu extends PopupWindow {
	private ListView listView;
	
	/**
	 * Both constructors end here, so listView exists before setAdapter or setOnItemClickListener
	 * can be called.
	 */
	public ActionPopupMenu(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initView(context);
	}

	public ActionPopupMenu(Context context) {
		this(context, null);
	}

	private void initView(Context context) {
		listView = new ListView(context);
		setContentView(listView);
		setOutsideTouchable(true);
		setFocusable(true);
	}
	
	public void setAdapter(BaseAdapter adapter){
		listView.setAdapter(adapter);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		listView.setOnItemClickListener(onItemClickListener);
	}
	
}
