// Stand-in for the RongCloud IM kit (io.rong.imkit): a plain conversation screen (message list, extension buttons, text input).
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ConversationFragment extends Fragment implements Runnable {
	private Conversation.ConversationType type;
	private String targetId;
	private final List<Message> messages = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	private InputProvider resultProvider;

	/** rong://<package>/conversation/<type name>?targetId=<id> */
	public void setUri(Uri uri) {
		type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(java.util.Locale.US));
		targetId = uri.getQueryParameter("targetId");
	}

	public Conversation getCurrentConversation() {
		return new Conversation(type, targetId, null, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1) {
			/** A row: the sender's portrait (a click goes to the behaviour listener), then the text. */
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(getContext());
				ImageView portrait = new ImageView(getContext());
				portrait.setImageResource(android.R.drawable.sym_def_app_icon);
				// Only portrait clicks, message clicks and message long clicks reach the behaviour
				// listener; this screen never calls onUserPortraitLongClick or onMessageLinkClick.
				portrait.setOnClickListener(v -> {
					RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
					if (listener != null) {
						listener.onUserPortraitClick(getActivity(), type, userInfo(messages.get(position).getSenderUserId()));
					}
				});
				row.addView(portrait, new LinearLayout.LayoutParams(96, 96));
				row.addView(super.getView(position, null, row));
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
			if (listener != null) {
				listener.onMessageClick(getActivity(), view, messages.get(position));
			}
		});
		list.setOnItemLongClickListener((parent, view, position, id) -> {
			RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
			return listener != null && listener.onMessageLongClick(getActivity(), view, messages.get(position));
		});
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(context);
		for (final InputProvider.ExtendProvider provider : RongIM.getInputExtensionProviders(type)) {
			provider.onAttached(this);
			Button button = new Button(context);
			button.setText(provider.obtainPluginTitle(context));
			button.setOnClickListener(provider::onPluginClick);
			buttons.addView(button);
		}
		root.addView(buttons);

		LinearLayout inputRow = new LinearLayout(context);
		final EditText input = new EditText(context);
		inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(v -> {
			String text = input.getText().toString();
			if (!text.trim().isEmpty()) {
				RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null, null);
				input.setText("");
			}
		});
		inputRow.addView(send);
		root.addView(inputRow);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		RongIMClient.addStoreObserver(this);
		run();
	}

	@Override
	public void onPause() {
		RongIMClient.removeStoreObserver(this);
		super.onPause();
	}

	/** Shows the stored messages (again after each change of them or of the user infos); the ones shown count as read. */
	@Override
	public void run() {
		if (adapter == null) {
			return;
		}
		RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
		messages.clear();
		messages.addAll(RongIMClient.getInstance().getMessages(type, targetId));
		adapter.clear();
		for (Message message : messages) {
			adapter.add(senderName(message.getSenderUserId()) + ": " + text(message.getContent()));
		}
	}

	private static UserInfo userInfo(String userId) {
		RongContext context = RongContext.getInstance();
		return context == null ? null : context.getUserInfoFromCache(userId);
	}

	private static String senderName(String userId) {
		UserInfo info = userInfo(userId);
		return info == null || info.getName() == null ? userId : info.getName();
	}

	private static String text(MessageContent content) {
		if (content instanceof TextMessage) {
			return ((TextMessage) content).getContent();
		} else if (content instanceof LocationMessage) {
			return "[位置] " + ((LocationMessage) content).getPoi();
		} else if (content instanceof ImageMessage) {
			return "[图片]";
		} else if (content instanceof VoiceMessage) {
			return "[语音]";
		}
		return "[" + content.getClass().getSimpleName() + "]";
	}

	/** For InputProvider.startActivityForResult. */
	public void startActivityForResult(InputProvider provider, Intent intent, int requestCode) {
		resultProvider = provider;
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultProvider != null) {
			resultProvider.onActivityResult(requestCode, resultCode, data);
			resultProvider = null;
		}
	}
}
