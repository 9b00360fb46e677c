package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.model.User;
import com.privolin.pplive.thirdparty.rongcloud.CouponMessage;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.ui.customeview.swipe_layout.SwipeLayout;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Pull-to-refresh list of chat conversations. Rows come from the fragment's conversations list and
 * user cache, not from the adapter's own data.
 */
class ConversationListAdapter extends PullToRefreshRecyclerView<Conversation> {
    
    final FragmentMessage fragment;
    
    ConversationListAdapter(FragmentMessage fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    
    @Override
    public void onLoadMore() {
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        View bookmarkItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_message_item, viewGroup, false);
        final SwipeLayout swipeLayout = (SwipeLayout) bookmarkItem.findViewById(R.id.swipeLayout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        
        FragmentMessage.ConversationHolder holder = fragment.new ConversationHolder(bookmarkItem);
        
        return holder;
    }
    
    @Override
    public int getBaseItemViewType(int position) {
        // Every row uses a single view type.
        return 0;
    }
    
    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Positions beyond the fragment's list are left unbound.
        if (position < fragment.conversations.size()) {
            final Conversation conversation = fragment.conversations.get(position);
            viewHolder.itemView.setVisibility(View.VISIBLE);
            
            // The cache is keyed by target id as a string, the same keys written when
            // conversations are loaded.
            User consumer = fragment.userCache.get(conversation.getTargetId() + "");
            
            final FragmentMessage.ConversationHolder conversationHolder = (FragmentMessage.ConversationHolder) viewHolder;
            final Conversation.ConversationType type = conversation.getConversationType();
            
            // The delete listener is set again on every bind, so a recycled row always deletes the
            // conversation it now shows.
            conversationHolder.deleteView.setOnClickListener(new ConversationRemoveClickListener(this, conversation));
            
            switch (type) {
                case SYSTEM:
                    conversationHolder.itemView.setOnClickListener(new SystemChatClickListener(this, conversation, conversationHolder));
                    
                    conversationHolder.nicknameView.setText(R.string.system_message);
                    break;
                case PRIVATE:
                    // Without a cached user the bind stops here, so the click handler, name,
                    // avatar, unread badge and last message are not set for this row.
                    if (consumer == null) {
                        return;
                    }
                    conversationHolder.itemView.setOnClickListener(new PrivateChatClickListener(this, conversation, conversationHolder));
                    
                    conversationHolder.nicknameView.setText(consumer.getNickname());
                    ImageLoader.getInstance()
                               .displayImage(consumer.getHeadimg() + "@150h_150w_0e",
                                             conversationHolder.headImageView,
                                             ImageOptions.getRoundCornerImageOptions(10));
                    break;
                default:
                    break;
            }
            
            int count = conversation.getUnreadMessageCount();
            // A zero count hides the badge, and any other count is shown as its decimal text.
            if (count == 0) {
                conversationHolder.unreadCountView.setVisibility(View.GONE);
            } else {
                conversationHolder.unreadCountView.setVisibility(View.VISIBLE);
                conversationHolder.unreadCountView.setText(conversation.getUnreadMessageCount() + "");
            }
            
            MessageContent message = conversation.getLatestMessage();
            
            if (message != null) {
                LogUtils.println("最后一条消息： " + message.getClass().getName() +
                                         " senderID : " + conversation.getSenderUserName());
                
                String messageContent = "";
                // System conversations always show a fixed label instead of their content. Message
                // types not listed below show an empty string.
                if (conversation.getConversationType() == Conversation.ConversationType.SYSTEM) {
                    messageContent = "系统消息";
                } else {
                    if (message instanceof TextMessage) {
                        messageContent = ((TextMessage) message).getContent();
                    } else if (message instanceof LocationMessage) {
                        messageContent = "[地图]";
                    } else if (message instanceof VoiceMessage) {
                        messageContent = "[语音]";
                    } else if (message instanceof ImageMessage) {
                        messageContent = "[图片]";
                    } else if (message instanceof CouponMessage) {
                        messageContent = "优惠券消息";
                    }
                }
                
                conversationHolder.lastMessageView.setText(messageContent);
                
                long currentTime;
                long sentTime = conversation.getSentTime();
                long receivedTime = conversation.getReceivedTime();
                
                // show the received time when it is later than the sent time
                long diff = receivedTime - sentTime;
                // A zero or negative difference falls back to the sent time. The chosen time is
                // formatted relative to the fragment's server time.
                if (diff > 0) {
                    currentTime = conversation.getReceivedTime();
                } else {
                    currentTime = conversation.getSentTime();
                }
                
                conversationHolder.receivedTimeView.setText(StringUtils.getOperaTime(fragment.serverTime, currentTime));
            }
        }
    }
    
    @Override
    public void onRefreshing() {
        // A refresh reloads the whole list through the fragment.
        fragment.loadConversations();
    }
}
