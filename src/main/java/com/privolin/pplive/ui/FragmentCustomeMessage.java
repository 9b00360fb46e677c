/*
 * Test chat screen that fills a pull-to-refresh list with generated ChatMessage items and runs an
 * input bar that switches between text entry, a voice-record button, an emoji panel and a "more"
 * panel. The fragment is its own Handler callback. showMe builds a ChatMessageAdapter, takes its
 * data list as messages, adds it to the container and schedules message code 1 one second later.
 * handleMessage sends code 1 to loadMessages and uses code 2 to clear the list. In onClick, the
 * more button's tag, "More" at start, decides whether a tap sends the typed text or toggles the
 * more panel.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privolin.pplive.R;
import com.privolin.pplive.model.ChatMessage;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 自定义消息测试类
 */
public class FragmentCustomeMessage extends FragmentBase {

    /**
     * These are the message codes for handler. Code 1 loads a batch; code 2 clears the list and
     * allows loading more again.
     */
    private final int loadMessageWhat = 1;
    private final int refreshMessageWhat = 2;
    /**
     * Tag values that onClick compares with the more button's tag to choose its action; only
     * moreTag is assigned in this class.
     */
    private final String sendTag = "Send";
    private final String moreTag = "More";
    Handler handler;
    EditText messageInput;
    /**
     * Taken from the list view's getDatas(); every change to it here is followed by
     * notifyDataSetChanged.
     */
    List<ChatMessage> messages;
    /**
     * True only while loadMessages builds a batch; it is cleared before the list is notified and
     * again on refresh.
     */
    boolean loading;
    Button audioRecordButton;
    Button moreButton;
    private PullToRefreshRecyclerView<ChatMessage> messageRecyclerView;
    private Button audioButton;
    private View emojiLayout;
    private View moreLayout;
    private LinearLayout recyclerViewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the fragment as Handler.Callback routes every message to handleMessage on the
        // thread that runs onCreateView.
        handler = new Handler(this);
        rootView = inflater.inflate(R.layout.fragment_custome_message, container, false);
        recyclerViewContainer = (LinearLayout) rootView.findViewById(R.id.recyclerViewContainer);
        audioButton = (Button) rootView.findViewById(R.id.audioBtn);
        messageInput = (EditText) rootView.findViewById(R.id.chatMessageET);
        Button emojiButton = (Button) rootView.findViewById(R.id.emojiBtn);
        moreButton = (Button) rootView.findViewById(R.id.chatMoreBtn);
        // Starting in "More" mode makes the first tap toggle the more panel rather than send.
        moreButton.setTag(moreTag);

        audioRecordButton = (Button) rootView.findViewById(R.id.audioRecordBtn);
        emojiLayout = rootView.findViewById(R.id.emojiLayout);
        moreLayout = rootView.findViewById(R.id.chatMoreLayout);
        // Both panels start hidden; the buttons in onClick open and close them.
        emojiLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);

        audioButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Touches on the record button and text changes go to helper listeners built on this
        // fragment.
        audioRecordButton.setOnTouchListener(new RecordTouchListener(this));
        messageInput.addTextChangedListener(new ChatInputWatcher(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showMe();
    }

    public void showMe() {
        // Without a host activity nothing is built, messages stays null and no load is scheduled.
        if (hostActivity != null) {
            messageRecyclerView = new ChatMessageAdapter(this, hostActivity);
            messages = messageRecyclerView.getDatas();
            recyclerViewContainer.addView(messageRecyclerView);
            // The first batch arrives 1000 ms later through handler message code 1.
            handler.sendEmptyMessageDelayed(loadMessageWhat, 1000);
        }
    }

    final void loadMessages() {
        loading = true;

        List<ChatMessage> messageList = new ArrayList<ChatMessage>();
        // Each batch starts with one item of type 5 whose two text fields both hold the current
        // date as a GMT string.
        messageList.add(new ChatMessage(5, new Date().toGMTString(), new Date().toGMTString(), false));

        for (int i = 0; i < 10; i++) {
            // Types cycle with i % 4 + 1, and the flag is true for even i. For example, i=0 gives
            // type 1 and true, i=1 gives type 2 and false, i=3 gives type 4, and i=4 wraps back to
            // type 1.
            if (i % 2 == 0) {
                ChatMessage chatMessage = new ChatMessage(i % 4 + 1, "item " + i, System.currentTimeMillis() + "", true);
                messageList.add(chatMessage);
            } else {
                ChatMessage chatMessage = new ChatMessage(i % 4 + 1, "item " + i, System.currentTimeMillis() + "", false);
                messageList.add(chatMessage);
            }
        }

        messages.addAll(messageList);
        LogUtils.i(simpleClassName, "数据加载中………… ");

        loading = false;
        messageRecyclerView.notifyDataSetChanged();

        // Each batch adds 11 items, so without sent messages the size goes 11, 22, …, 99, then 110
        // on the tenth batch, which turns load-more off.
        if (messages.size() > 100) {
            messageRecyclerView.setCanLoadMore(false);
        }

        messageRecyclerView.setRefreshing(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case loadMessageWhat: {
                loadMessages();
                break;
            }

            case refreshMessageWhat:
                // Code 2 empties the list and turns load-more back on, undoing the cap set in
                // loadMessages.
                messages.clear();
                loading = false;
                messageRecyclerView.notifyDataSetChanged();
                messageRecyclerView.setRefreshing(false);
                messageRecyclerView.setCanLoadMore(true);
                break;
        }
        // Returns true for every code, including unknown ones, so the Handler's own handleMessage
        // never runs.
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.audioBtn: {
                moreLayout.setVisibility(View.GONE);
                emojiLayout.setVisibility(View.GONE);
                // The audio button swaps the record button with the text field; the emoji and more
                // panels always close.
                if (audioRecordButton.getVisibility() == View.VISIBLE) {
                    audioRecordButton.setVisibility(View.GONE);
                    messageInput.setVisibility(View.VISIBLE);
                } else {
                    audioRecordButton.setVisibility(View.VISIBLE);
                    messageInput.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.emojiBtn: {
                moreLayout.setVisibility(View.GONE);
                // Opening or closing the emoji panel always brings back the text field and hides
                // the record button.
                audioRecordButton.setVisibility(View.GONE);
                messageInput.setVisibility(View.VISIBLE);
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                } else {
                    emojiLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.chatMoreBtn: {
                emojiLayout.setVisibility(View.GONE);
                String s = moreButton.getTag().toString();
                // The tag holds one value at a time, so at most one of these two branches runs per
                // tap.
                if (s.equals(sendTag)) {
                    sendMessage();
                }
                if (s.equals(moreTag)) {
                    if (moreLayout.getVisibility() == View.VISIBLE) {
                        moreLayout.setVisibility(View.GONE);
                    } else {
                        moreLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    }

    private void sendMessage() {
        // Sent messages use type 4, a false flag and the current time in milliseconds as text.
        ChatMessage chatMessage = new ChatMessage(4,
                messageInput.getText().toString(), System.currentTimeMillis() + "", false);
        messages.add(chatMessage);
        messageRecyclerView.notifyDataSetChanged();
        messageInput.setText("");
        // Scrolls to the item just added, at index size - 1.
        messageRecyclerView.setSelection(messages.size() - 1);
    }
}
