/*
 * Click handler on a private conversation row. It opens the chat with the conversation's target,
 * hides the row's unread badge at once, and sends message 1 to the main activity's handler.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.util.ImManager;

import io.rong.imlib.model.Conversation;

class PrivateChatClickListener implements View.OnClickListener {
    
    final ConversationListAdapter adapter;
    final Conversation conversation;
    final FragmentMessage.ConversationHolder holder;
    
    PrivateChatClickListener(ConversationListAdapter adapter, Conversation conversation,
                             FragmentMessage.ConversationHolder holder) {
        this.adapter = adapter;
        this.conversation = conversation;
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        ImManager.getRongCloudUtils().startPrivateChat(adapter.fragment.hostActivity, conversation.getTargetId());
        // The badge is hidden directly on the holder, without reloading the conversation list.
        holder.unreadCountView.setVisibility(View.GONE);
        ActivityMain.mainHandler2.sendEmptyMessage(1);
    }
}
