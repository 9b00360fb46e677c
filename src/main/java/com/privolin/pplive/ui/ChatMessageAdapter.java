/*
 * Builds chat bubbles for the custom-message fragment's pull-to-refresh list. getBaseItemViewType
 * encodes each message's type and side into one view type. onCreateBaseViewHolder decodes that
 * type, inflates a shared item frame plus a type-specific content view, and places the avatar on
 * the left, on the right or hides it. onBindBaseViewHolder then fills the content from the
 * message. Load-more and refresh hand work to the fragment's handler or loader, gated by the
 * fragment's loading flag and its message list.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.privolin.pplive.R;
import com.privolin.pplive.model.ChatMessage;
import com.privolin.pplive.ui.customeview.CircleImageView;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.ui.holder.AudioViewHolder;
import com.privolin.pplive.ui.holder.ImageViewHolder;
import com.privolin.pplive.ui.holder.ResultViewHolder;
import com.privolin.pplive.ui.holder.TextViewHolder;
import com.privolin.pplive.ui.holder.TimeViewHolder;
import com.privolin.pplive.ui.holder.VideoViewHolder;
import com.privolin.pplive.util.DensityUtils;

    /**
     * The view type is the message's msgType, plus RECEIVED_TYPE_OFFSET for received messages:
     * 1 image, 2 audio, 3 video, 4 text, 5 time stamp, 6 read result.
     */
    class ChatMessageAdapter extends PullToRefreshRecyclerView<ChatMessage>{

        /**
         * The offset sits above every message type from 1 to 6, so a received type never collides
         * with a sent one; for example, received text 4 becomes 1004.
         */
        private static final int RECEIVED_TYPE_OFFSET = 1000;

        /**
         * Supplies the host activity used for inflation, plus the loading flag, message list and
         * handler used by load-more and refresh.
         */
        final FragmentCustomeMessage fragment;
        /**
         * Written in getBaseItemViewType. onCreateBaseViewHolder takes the side from the view
         * type instead.
         */
        private boolean received;

        ChatMessageAdapter(FragmentCustomeMessage fragment, Context context) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Binding switches on the message's own msgType, not on the view type, so the side
            // plays no part here; types outside 1 to 6 leave the holder untouched.
            ChatMessage message = getDatas().get(position);
            switch (message.getMsgType()) {

                case 4:
                    TextViewHolder textViewHolder = (TextViewHolder) holder;
                    textViewHolder.textView.setText(message.getMsgContent());
                    break;
                case 6:
                    ResultViewHolder resultViewHolder = (ResultViewHolder)holder;
                    // A read-result row always shows the same fixed text, whatever the message
                    // content is.
                    resultViewHolder.resultText.setText("消息已读");
                    break;
                case 5:
                    TimeViewHolder timeViewHolder = (TimeViewHolder)holder;
                    timeViewHolder.timeStampText.setText(message.getCreateTime());
                    break;
                case 3:
                    VideoViewHolder videoViewHolder = (VideoViewHolder)holder;
                    // Video, audio and image rows are filled with fixed placeholders, a drawable
                    // or a fixed length label, rather than with data from the message.
                    videoViewHolder.videoView.setImageResource(R.drawable.splash);
                    break;
                case 2:
                    AudioViewHolder audioViewHolder = (AudioViewHolder)holder;
                    audioViewHolder.lengthText.setText("10s");
                    break;
                case 1:
                    ImageViewHolder imageViewHolder = (ImageViewHolder)holder;
                    imageViewHolder.imageView.setImageResource(R.drawable.img_default);
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {

            // Decodes the side: for example, 1005 gives a received time stamp 5, while a sent 5
            // stays 5. This local variable hides the field of the same name, so creating a row
            // never depends on which position was typed last.
            boolean received = viewType >= RECEIVED_TYPE_OFFSET;
            if (received) {
                viewType -= RECEIVED_TYPE_OFFSET;
            }
            View contentView = null;
            RecyclerView.ViewHolder holder = null;
            // 承载一个item容器
            RelativeLayout itemContainer = (RelativeLayout) View.inflate(fragment.hostActivity, R.layout.fragment_custome_message_item, null);
            // Rows take the full width and wrap their height, with a 10dp top gap between rows.
            RecyclerView.LayoutParams containerParam = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
            containerParam.topMargin = (int) DensityUtils.dp2px(10);
            itemContainer.setLayoutParams(containerParam);

            CircleImageView headImage = (CircleImageView) itemContainer.findViewById(R.id.headImage);
            // Each case needs its own layout and holder class, and the holder wraps the whole
            // container, not only the content view.
            switch (viewType){

                case 4:
                    contentView = View.inflate(fragment.hostActivity, R.layout.fragment_message_item_text, null);
                    itemContainer.addView(contentView);
                    holder = new TextViewHolder(itemContainer);
                    break;
                case 6:
                    contentView = View.inflate(fragment.hostActivity, R.layout.fragment_message_item_result_return, null);
                    itemContainer.addView(contentView);
                    holder = new ResultViewHolder(itemContainer);
                    break;
                case 5:
                    contentView = View.inflate(fragment.hostActivity, R.layout.fragment_message_item_time_stamp, null);
                    itemContainer.addView(contentView);
                    holder = new TimeViewHolder(itemContainer);
                    break;
                case 3:
                    contentView = View.inflate(fragment.hostActivity, R.layout.fragment_message_item_video, null);
                    itemContainer.addView(contentView);
                    holder = new VideoViewHolder(itemContainer);
                    break;
                case 2:
                    contentView = View.inflate(fragment.hostActivity, R.layout.fragment_message_item_audio, null);
                    itemContainer.addView(contentView);
                    holder = new AudioViewHolder(itemContainer);
                    break;
                case 1:
                    contentView = View.inflate(fragment.hostActivity, R.layout.fragment_message_item_image, null);
                    itemContainer.addView(contentView);
                    holder = new ImageViewHolder(itemContainer);
                    break;
            }

            // The avatar is a 48dp square with 10dp on each side, and the content is centred
            // vertically in the row.
            RelativeLayout.LayoutParams headParam = new RelativeLayout.LayoutParams((int)DensityUtils.dp2px(48), (int) DensityUtils.dp2px(48));
            headParam.rightMargin = (int) DensityUtils.dp2px(10);
            headParam.leftMargin = (int) DensityUtils.dp2px(10);
            RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentParam.addRule(RelativeLayout.CENTER_VERTICAL);
            // Received rows always go on the left with the incoming bubble, time stamps and read
            // results included; centring applies only to sent rows.
            if (received) {
                // 在左边
                headParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                contentParam.addRule(RelativeLayout.RIGHT_OF, R.id.headImage);
                contentView.setBackgroundResource(R.drawable.in);
            } else {

                // Sent time stamps and read results sit centred with no avatar, so no horizontal
                // rule ties them to the head image.
                if (viewType == 6 || viewType == 5) {
                    // 在中心
                    contentParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    headImage.setVisibility(View.GONE);
                } else {
                    // 在右边
                    headParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    contentView.setBackgroundResource(R.drawable.out);
                    // The content is placed relative to the avatar's id, so the avatar must keep
                    // R.id.headImage inside the container layout.
                    contentParam.addRule(RelativeLayout.LEFT_OF, R.id.headImage);
                 }
            }

            // Layout params are applied only after the rules above have been chosen; both views
            // are already inside the container.
            headImage.setLayoutParams(headParam);
            contentView.setLayoutParams(contentParam);
            return holder;
        }

        @Override
        public int getBaseItemViewType(int position) {

            // RecyclerView asks for the type before it creates or reuses a holder, so this encoded
            // value decides which cached holders a row may reuse.
            ChatMessage message = getDatas().get(position);
            // Received messages get their own view types so holders keep the right side.
            received = message.isReceived();
            return received ? message.getMsgType() + RECEIVED_TYPE_OFFSET : message.getMsgType();
        }

        @Override
        public void onLoadMore() {

            // While the fragment reports loading, further load-more triggers are dropped rather
            // than queued.
            if (fragment.loading) {
                return;
            } else {
                // 延时加载更多消息
                fragment.handler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        @Override
        public void onRefreshing() {

            // With messages already shown, refresh goes through handler code 2 after one second.
            // With an empty list it loads at once and does not check the loading flag.
            if (fragment.messages.size() > 0) {
                fragment.handler.sendEmptyMessageDelayed(2, 1000);
            } else {
                fragment.loadMessages();
            }
        }
    }
