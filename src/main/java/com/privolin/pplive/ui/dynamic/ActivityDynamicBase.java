/*
 * Base screen that hosts the dynamic list and keeps listed items current as changes arrive.
 * onCreate inflates the shared layout, finds the container that subclasses fill, and registers on
 * two channels: an EventBus subscription for received RongCloud messages and a local broadcast for
 * "broadcast_action_dynamic_changed". Both channels end in refreshDynamic, which swaps in the
 * changed item with the same id and redraws. onDestroy unregisters both channels.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.privolin.pplive.R;
import com.privolin.pplive.model.DynamicData;
import com.privolin.pplive.model.DynamicMessage;
import com.privolin.pplive.model.OnRongCloudMessageReveivedListener;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.thirdparty.rongcloud.MessageEvent;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.CollectionUtils;
import com.privolin.pplive.util.LogUtils;

import de.greenrobot.event.EventBus;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class ActivityDynamicBase extends ActivityBase implements
		OnRongCloudMessageReveivedListener {

	protected PullToRefreshRecyclerView<UserDynamic> listView;
	private View headView;
	private TextView msgCountView;
	/**
	 * Hidden by the page field of ActivityDynamic.
	 */
	int page = 0;
	List<DynamicMessage> messages;
	/**
	 * Set by the subclass to the adapter's list; refreshDynamic checks for null in case an update
	 * arrives before that.
	 */
	protected List<UserDynamic> dynamicList;
	private DyanmicChangeBroadcastReceiver changeReceiver;
	protected LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_dynamic_layout);
		context = this;
		// Looked up after the layout is added, because container lives in that layout.
		container = (LinearLayout)findViewById(R.id.container);
		initMainHandler();
		setHeadVisible(false);
		registerChangeReceiver();
		// Must be matched by the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * By EventBus naming, onEventMainThread handlers run on the main thread. Only RECEIVE_MESSAGE
	 * events are passed on, with left given as 0.
	 */
	public void onEventMainThread(MessageEvent event) {
		if (event.getEventType() == MessageEvent.EVENT_TYPE.RECEIVE_MESSAGE) {
			onReceived((Message) event.getData(), 0);
		}
	}
	
	private void registerChangeReceiver(){
		changeReceiver = new DyanmicChangeBroadcastReceiver();
		IntentFilter filter = new IntentFilter("broadcast_action_dynamic_changed");
		LocalBroadcastManager.getInstance(this).registerReceiver(changeReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(changeReceiver);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onReceived(Message msg, int left) {
		if (msg != null) {
			MessageContent content = msg.getContent();
			// Only command notification messages are handled; their data string is JSON parsed
			// into a DynamicMessage.
			if (content instanceof CommandNotificationMessage) {
				CommandNotificationMessage msg2 = (CommandNotificationMessage) content;
				String data = msg2.getData();
				final DynamicMessage dynamicMessage = JSON.parseObject(data,
						DynamicMessage.class);
				runOnUiThread(new DynamicMessageRunnable(this, dynamicMessage));
				LogUtils.e(logTag, "message" + msg);
				if (dynamicMessage != null) {
					DynamicData dynamicData = dynamicMessage.getData();
					// The message's user dynamic replaces the listed copy with the same id, if one
					// is listed.
					if (dynamicData != null)
						refreshDynamic(dynamicData.getUserDynamic());
				}
			}
		}
	}

	/**
	 * Shows the given dynamic in place of the listed one with the same id.
	 * 
	 * @param changedDynamic
	 */
	private void refreshDynamic(UserDynamic changedDynamic) {
		if (changedDynamic != null && dynamicList != null
				&& dynamicList.size() > 0) {
			for (int i = 0; i < dynamicList.size(); i++) {
				// Only the first item with a matching id is replaced; the loop stops after that.
				if (dynamicList.get(i).getDmId() == changedDynamic.getDmId()) {
					dynamicList.set(i, changedDynamic);
					listView.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Must run before setHeadVisible or setMsgCount, which use the views found here. Each call
	 * also starts messages as a new empty list.
	 */
	protected void initMainHandler() {
		headView = findViewById(R.id.headView);
		msgCountView = (TextView) headView.findViewById(R.id.msgCount);
		messages = new ArrayList<DynamicMessage>();
		msgCountView.setOnClickListener(new DynamicMessageOpenListener(this));
	}

	protected void setHeadVisible(boolean visible) {
		headView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	protected void setMsgCount(String msgCount) {
		msgCountView.setText(msgCount);
	}

	/**
	 * Reads the changed dynamic from the "broadcast_send_data" extra; an intent without it leaves
	 * the list unchanged.
	 */
	public class DyanmicChangeBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.e(logTag, "onReceive action = " + intent.getAction());
			LogUtils.e(logTag, "onReceive dynamic = " + intent.getSerializableExtra("broadcast_send_data"));
			UserDynamic userDynamic = (UserDynamic) intent.getSerializableExtra("broadcast_send_data");
			if(userDynamic != null){
				refreshDynamic(userDynamic);
			}
			CollectionUtils.printList(dynamicList);
		}
	}
}
