/*
 * Click handler on a system conversation row. It opens the system chat, hides the row's unread
 * badge, reloads the fragment's conversation list, and sends message 1 to the main activity's
 * handler.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.util.ImManager;

import io.rong.imlib.model.Conversation;

class SystemChatClickListener implements View.OnClickListener {
    
    final ConversationListAdapter adapter;
    final Conversation conversation;
    final FragmentMessage.ConversationHolder holder;
    
    SystemChatClickListener(ConversationListAdapter adapter, Conversation conversation,
                            FragmentMessage.ConversationHolder holder) {
        this.adapter = adapter;
        this.conversation = conversation;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        ImManager.getRongCloudUtils().startSystemChat(adapter.fragment.hostActivity, conversation.getTargetId());
        holder.unreadCountView.setVisibility(View.GONE);
        // Unlike the private chat handler, this one reloads the whole list after opening the chat.
        adapter.fragment.loadConversations();
        ActivityMain.mainHandler2.sendEmptyMessage(1);
    }
}
