/*
 * Click handler that deletes one conversation from both the IM client and the message fragment's
 * list, then tells the list's adapter which row went away.
 */
package com.privolin.pplive.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privolin.pplive.util.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class ConversationRemoveClickListener implements View.OnClickListener {
    
    final ConversationListAdapter adapter;
    final Conversation conversation;
    
    ConversationRemoveClickListener(ConversationListAdapter adapter, Conversation conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }
    
    @Override
    public void onClick(View v) {
        RongIM.getInstance().getRongIMClient().removeConversation(conversation.getConversationType(),
                                                                  conversation.getTargetId());
        // The index must be read before removal, because notifyItemRangeRemoved needs the old
        // position. For a conversation at position 3, it reports one item removed at 3.
        int index = adapter.fragment.conversations.indexOf(conversation);
        adapter.fragment.conversations.remove(conversation);
        LogUtils.i(adapter.fragment.simpleClassName,
                   "删除……………………" + index + "  " +
                   conversation.getConversationType().getValue());
        RecyclerView.Adapter listAdapter = adapter.fragment.conversationListView.getAdapter();
        listAdapter.notifyItemRangeRemoved(index, 1);
    }
}
