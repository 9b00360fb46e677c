/*
 * SearchView subclass with helpers for wiring clicks, recoloring the query text and closing the
 * view from code.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.pplive.R;

import java.lang.reflect.Method;

public class RyanSearchView extends SearchView {

	public RyanSearchView(Context context) {
		super(context);
	}

	public RyanSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RyanSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
	}

	/**
	 * Walks the tree from view and sets the listener on each child, recursing only into
	 * LinearLayout and RelativeLayout children; TextViews are made non-focusable so they do not
	 * take input focus. A view that is not a ViewGroup is ignored.
	 */
	public void setSearchViewOnClickListener(View view, OnClickListener listener) {
		if (!(view instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) view;
		int count = group.getChildCount();
		View child;
		for (int i = 0; i < count; i++) {
			child = group.getChildAt(i);
			if (child instanceof LinearLayout || child instanceof RelativeLayout) {
				setSearchViewOnClickListener(child, listener);
			}
			if (child instanceof TextView)
				((TextView) child).setFocusable(false);
			child.setOnClickListener(listener);
		}
	}

	/**
	 * color is a color resource id, resolved through the resources before being applied.
	 */
	public void setQueryTextHintColor(int color) {
		TextView tvSearch = (TextView) findViewById(R.id.search_src_text);
		tvSearch.setHintTextColor(getContext().getResources().getColor(color));
	}

	public void setQueryTextColor(int color) {
		TextView tvSearch = (TextView) findViewById(R.id.search_src_text);
		tvSearch.setTextColor(getContext().getResources().getColor(color));
	}

	public void closeSearchView() {
		// The query is cleared without submitting it, then SearchView's private close handler is
		// called by reflection; any failure there only prints a stack trace.
		setQuery("", false);
		try {
			Method method = SearchView.class.getDeclaredMethod("onCloseClicked");
			method.setAccessible(true);
			method.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
