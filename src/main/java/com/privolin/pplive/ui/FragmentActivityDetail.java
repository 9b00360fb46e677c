/*
 * Shows an activity-detail screen with a pull-to-refresh list of thirty placeholder sign-up rows
 * inside an outer scroll view, plus a button that switches to the second detail fragment.
 * onActivityCreated builds the list, takes the list container's parent as the scroll view, and
 * then registers this fragment as the host activity's touch listener. Every touch on the activity
 * is therefore passed to onActivityDispatchTouchEvent. That method turns off outer scrolling when
 * a press starts outside the list's visible area and turns it back on at release.
 */
package com.privolin.pplive.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolin.pplive.Constants;
import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.OverSrollView;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 活动详情
 */
public class FragmentActivityDetail extends FragmentBase implements ActivityBase.OnActivityDispatchTouchEventListener{
	/**
	 * The adapter's own backing list: entries added here appear only after notifyDataSetChanged is
	 * called.
	 */
	List<String> datas;
	private PullToRefreshRecyclerView<String> recyclerView;
	/**
	 * Its scrollable flag is switched by the touch callback so that the outer view and the list do
	 * not fight over the same gesture.
	 */
	private OverSrollView scrollContainer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_activity_detail, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		LinearLayout listContainer = (LinearLayout)rootView.findViewById(R.id.fragmentActivityDetailContainer);
		rootView.findViewById(R.id.newActivityDetaile2View).setOnClickListener(this);
		
		// 初始化活动详情列表
		recyclerView = new ActivityDetailRecyclerAdapter(this, hostActivity);
		datas = recyclerView.getDatas();
		// Adds thirty rows labelled "报名者 : 0" through "报名者 : 29".
		for (int i = 0; i < 30; i++) {
			datas.add("报名者 : " + i);
		}
		recyclerView.notifyDataSetChanged();
		listContainer.addView(recyclerView);
		// The cast requires the list container's direct parent in the layout to be an
		// OverSrollView; any other parent throws ClassCastException here.
		scrollContainer = (OverSrollView)listContainer.getParent();
		
		// Registered last because the callback uses both recyclerView and scrollContainer, which
		// must already be set.
		hostActivity.setOnActivityDispatchTouchEventListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		hostActivity.setToolbarMiddleTitle(hostActivity.getString(R.string.activityDetail));
	}
	
	@Override
	public void onClick(View view) {
		// The base class sees every click first, then the detail button is handled here.
		super.onClick(view);
		
		switch (view.getId()) {
		case R.id.newActivityDetaile2View:
			hostActivity.switchFragment(hostActivity.getBeingOpendFragment(Constants.FRAGMENT_IDS.ACRIVITY_DETAIL2),
					R.id.activityDiscoveryContainer, true, false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 *<p>活动详情列表项的ViewHolder</p>
	 */
	class ActivityDetailViewHolder extends RecyclerView.ViewHolder{
		public ImageView headImageView;
		public TextView nicknameView;
		public TextView distanceView;
		public TextView placeView;

		public ActivityDetailViewHolder(View itemView) {
			super(itemView);
			
			headImageView = (ImageView)itemView.findViewById(R.id.headImageView);
			nicknameView = (TextView)itemView.findViewById(R.id.nicknameView);
			distanceView = (TextView)itemView.findViewById(R.id.distanceView);
			placeView = (TextView)itemView.findViewById(R.id.placeView);
		}
	}
	
	// 侦测下拉刷新列表的点击事件
	@Override
	public boolean onActivityDispatchTouchEvent(MotionEvent ev) {
		int x = (int)ev.getX();
		int y = (int)ev.getY();
		
		// The event's x and y are tested against the part of the list that getLocalVisibleRect
		// reports as visible.
		Rect rect = new Rect();
		recyclerView.getLocalVisibleRect(rect);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press inside that area leaves the scroll flag as it was, so the list receives the
			// gesture.
			if (!rect.contains(x, y)) {
				scrollContainer.setScrollable(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Every release turns scrolling back on, so a press outside the list never leaves the
			// outer view locked after the finger lifts.
			scrollContainer.setScrollable(true);
			break;
		default:
			break;
		}
		// Returns false for every action.
		return false;
	}
}
