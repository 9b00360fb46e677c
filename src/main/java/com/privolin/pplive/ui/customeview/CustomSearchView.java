/*
 * Pairs a RyanSearchView with a placeholder bar inflated from custome_searchview, and only one of
 * them is visible at a time. setSearchViewVisible swaps the two and expands the real search view
 * when it is shown. onClose and closeSearchView switch back to the placeholder. Clicks on the
 * placeholder go to a FakeSearchClickListener, and pre-draw passes go to a SearchPreDrawListener;
 * both are given this view. The hint and background setters apply to both bars so they stay alike.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.pplive.R;

public class CustomSearchView extends RelativeLayout implements SearchView.OnCloseListener {

	RyanSearchView searchView;
	private TextView fakeHintView;
	/**
	 * Stays true until setSearchViewVisible(true) is called.
	 */
	private boolean isClosed = true;
	RelativeLayout fakeSearchView;

	public CustomSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public CustomSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomSearchView(Context context) {
		this(context, null);
	}
	
	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.custome_searchview, this);
		searchView = (RyanSearchView) findViewById(R.id.ryanSearchView);
		fakeHintView = (TextView) findViewById(R.id.fakeSearchHintView);
		// Passes a color resource id, not a color value, matching setQueryTextColor's colorId
		// parameter.
		searchView.setQueryTextColor(android.R.color.black);
		fakeSearchView = (RelativeLayout) findViewById(R.id.fakeSearchView);
		searchView.getViewTreeObserver().addOnPreDrawListener(new SearchPreDrawListener(this));
		fakeSearchView.setOnClickListener(new FakeSearchClickListener(this));
	}
	
	public void setOnCloseListener(SearchView.OnCloseListener onCloseListener) {
		// A null listener is ignored, so an earlier one cannot be removed this way.
		if(onCloseListener != null) {
			searchView.setOnCloseListener(onCloseListener);
		}
	}
	
	public void setOnQueryTextListener(SearchView.OnQueryTextListener onQueryTextListener) {
		if(onQueryTextListener != null) {
			searchView.setOnQueryTextListener(onQueryTextListener);
		}
	}

	@Override
	public boolean onClose() {
		setSearchViewVisible(false);
		// Returning false lets SearchView carry out its own close handling after the placeholder
		// is shown again.
		return false;
	}
	
	public void closeSearchView() {
		searchView.closeSearchView();
		setSearchViewVisible(false);
	}
	
	public boolean isSearchViewClosed() {
		return isClosed;
	}
	
	public void setSearchViewVisible(boolean isVisible) {
		if(isVisible) {
			searchView.setVisibility(View.VISIBLE);
			fakeSearchView.setVisibility(View.GONE);
			// Expands the search view out of its icon form when it is shown.
			searchView.setIconified(false);
			isClosed = false;
		} else {
			searchView.setVisibility(View.GONE);
			fakeSearchView.setVisibility(View.VISIBLE);
			isClosed = true;
		}
	}

	public void setQueryHint(String hint) {
		searchView.setQueryHint(hint);
		fakeHintView.setHint(hint);
	}

	public void setRyanSearchViewBackground(int resId) {
		searchView.setBackgroundResource(resId);
		fakeSearchView.setBackgroundResource(resId);
	}

	public void setQueryTextColor(int colorId) {
		searchView.setQueryTextColor(colorId);
	}
	
	public RyanSearchView getSearchView() {
		return searchView;
	}
}
