/*
 * Builds a message list from the messages handed over in the intent. The DynamicMessageAdapter is
 * itself the pull-to-refresh list; its own data list is filled directly and then redrawn, with
 * loading more turned off.
 */
package com.privolin.pplive.ui.dynamic;

import android.os.Bundle;

import com.privolin.pplive.R;
import com.privolin.pplive.model.DynamicMessage;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

import java.util.List;

/**
 * Lists the praise and comment messages handed over as the "DynamicMessage" extra.
 */
public class ActivityDynamicMessage extends ActivityBase {

	PullToRefreshRecyclerView<DynamicMessage> refreshLayout;
	List<DynamicMessage> messageList;
	int headImageSize;
	int dynamicImageSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarMiddleTitle("消息");
		headImageSize = (int) getResources().getDimension(R.dimen.dynamic_logo_width);
		// dynamicImageSize is twice headImageSize, which is read from a dimension resource.
		dynamicImageSize = headImageSize * 2;
		refreshLayout = new DynamicMessageAdapter(this, this);
		refreshLayout.removeDivider();
		// The list's own backing list, so adding to it changes what the list shows once notified.
		messageList = refreshLayout.getDatas();
		List<DynamicMessage> messages = (List<DynamicMessage>) getIntent().getSerializableExtra("DynamicMessage");
		if (messages != null) {
			messageList.addAll(messages);
		}
		addContentView(refreshLayout);
		refreshLayout.setCanLoadMore(false);
		refreshLayout.notifyDataSetChanged();
		// The refresh indicator shows only when no messages came in.
		refreshLayout.setRefreshing(messageList.isEmpty());
	}
}
