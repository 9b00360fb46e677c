/*
 * Loads the private and system IM conversations on a worker thread, then rebuilds the message
 * fragment's list on the main thread. The post step clears the fragment's conversations and user
 * cache, drops null and command-notification conversations, caches local users that already have
 * an avatar and a nickname, and collects the other target ids. Those ids go out in one batch
 * user-info request with the fragment as callback; when there are none, the list is finished
 * directly. It ends by posting the unread state to the main activity's handler.
 */
package com.privolin.pplive.ui;

import android.os.AsyncTask;
import android.view.View;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.User;
import com.privolin.pplive.util.FinalDbUtils;
import com.privolin.pplive.util.ImManager;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;

import java.util.ArrayList;
import java.util.List;

class ConversationLoadTask extends AsyncTask<Void, Void, List<Conversation>> {
    final FragmentMessage fragment;
    
    ConversationLoadTask(FragmentMessage fragment) {
        this.fragment = fragment;
    }
    
    @Override
    protected List<Conversation> doInBackground(Void... params) {
        return loadConversations(params);
    }
    
    @Override
    protected void onPostExecute(List<Conversation> conversations) {
        showConversations(conversations);
    }
    
    /**
     * Runs on the worker thread through doInBackground. The result may be null, which
     * showConversations treats as an empty list.
     */
    protected List<Conversation> loadConversations(Void... voids){
        // This flag is set while fetching and is cleared once the result is shown.
        fragment.loading = true;
        List<Conversation> conversations =
                RongIM.getInstance().getRongIMClient().getConversationList(Conversation.ConversationType.PRIVATE,
                                                                           Conversation.ConversationType.SYSTEM);
    
        return conversations;
    }
    
    /**
     * Runs on the main thread through onPostExecute, so it can touch the fragment's views and
     * lists.
     */
    protected void showConversations(List<Conversation> conversations){
        super.onPostExecute(conversations);
        fragment.conversations.clear();
        fragment.userCache.clear();
        
        if (conversations == null) {
            conversations = new ArrayList<>();
        }
        List<Conversation> tmpConversations = new ArrayList<>();

        StringBuffer userIds = new StringBuffer();
        for (int i = 0; i < conversations.size(); i++) {
            Conversation conversation = conversations.get(i);
            if (conversation == null) {
                // Removing at i and then decrementing i keeps the loop on the element that shifted
                // into slot i. For example, with [A, null, B], i=1 removes the null, i drops to 0,
                // and the next pass reads B at index 1.
                conversations.remove(i--);
                continue;
            }
            MessageContent latestMessage = conversation.getLatestMessage();
            // Command conversations are set aside here rather than removed inside the loop, and
            // they trigger no user lookup.
            if (latestMessage instanceof CommandNotificationMessage) {
                LogUtils.i(fragment.simpleClassName, "检测到命令行消息……");
                tmpConversations.add(conversation);
                continue;
            }
            
            LogUtils.i(fragment.simpleClassName, "发送人的ID " + conversation.getSenderUserId() + " 接收者 id ： " +
                    conversation.getTargetId());
            
            User user = FinalDbUtils.findUser(conversation.getTargetId());
            
            if (user != null) {
                // A local user counts as complete only with both an avatar and a nickname. Such
                // users are cached under their id as text and registered with the IM user info
                // provider; all others are fetched from the server.
                if (!StringUtils.isEmpty(user.getHeadimg()) && !StringUtils.isEmpty(user.getNickname())) {
                    fragment.userCache.put(user.getDmId() + "", user);
                    ImManager.getRongCloudUtils().setUserInfoProvider(user);
                } else {
                    userIds.append(conversation.getTargetId() + ",");
                }
            } else {
                userIds.append(conversation.getTargetId() + ",");
            }
        }
        
        // Drops every command conversation collected above before the rest are copied into the
        // fragment.
        conversations.removeAll(tmpConversations);
        fragment.conversations.addAll(conversations);
        fragment.loading = false;
        
        if (fragment.conversations == null || fragment.conversations.isEmpty()) {
            fragment.conversationListView.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            fragment.conversationListView.setVisibility(View.VISIBLE);
            fragment.emptyLayout.setVisibility(View.GONE);
            
            if (userIds.length() > 0) {
                // Trims the trailing comma left by the append loop, so "12,34," becomes "12,34".
                // The fragment handles the reply.
                userIds.delete(userIds.length()-1, userIds.length());
                ApiManager.getHttpUtils().getUsersInfo(userIds.toString(), 1, fragment);
            } else {
                // When every user is already known locally, the list is final, so paging is turned
                // off and the refresh indicator is stopped here rather than after a user-info
                // reply.
                fragment.conversationListView.setCanLoadMore(false);
                fragment.conversationListView.notifyDataSetChanged();
                fragment.conversationListView.setRefreshing(false);
                
                // Server time is requested only while the fragment still holds 0.
                if (fragment.serverTime == 0) {
                    ApiManager.getHttpUtils().getServerTime(FragmentMessage.class.getSimpleName(), fragment);
                }
            }

            // The main screen's handler is gone once that screen is destroyed.
            if (RongIM.getInstance() != null && ActivityMain.mainHandler2 != null) {
                // Sends message 2 when any conversation is unread, otherwise message 1.
                if (RongIM.getInstance().getRongIMClient().getTotalUnreadCount() > 0) {
                    ActivityMain.mainHandler2.sendEmptyMessage(2);
                } else {
                    ActivityMain.mainHandler2.sendEmptyMessage(1);
                }
            }
        }
    }
}
