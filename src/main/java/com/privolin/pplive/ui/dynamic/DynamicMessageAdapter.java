/*
 * Binds the praise and comment notifications listed by ActivityDynamicMessage. Each bind reads the
 * message at its position from the activity's messageList and unpacks its DynamicData into the
 * acting user, an optional comment and the target dynamic. It then fills the avatar, name, text
 * and date, the praise icon, and a preview chosen by the dynamic's publish type. Refresh only
 * stops the spinner and load-more does nothing, so the list shows exactly what the activity holds.
 */
package com.privolin.pplive.ui.dynamic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.adapter.RecyclerHolder;
import com.privolin.pplive.model.Comments;
import com.privolin.pplive.model.DynamicData;
import com.privolin.pplive.model.DynamicMessage;
import com.privolin.pplive.model.User;
import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.customeview.ImageUrlUtils;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.TimeDialogs;

class DynamicMessageAdapter extends PullToRefreshRecyclerView<DynamicMessage>{

    final ActivityDynamicMessage activity;
    
    DynamicMessageAdapter(ActivityDynamicMessage activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRefreshing() {
        // No data is fetched; the indicator is switched off at once so the spinner does not stay
        // up.
        activity.refreshLayout.setRefreshing(false);
    }

    /**
     * Reaching the end of the list loads nothing further.
     */
    @Override
    public void onLoadMore() {
        
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Only one row type exists, so every position maps to type 0 and the same layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerHolder(LayoutInflater.from(activity.context).inflate(R.layout.activity_dynamic_msg_item_layout, parent, false));
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerHolder item = (RecyclerHolder) holder;
        View itemView = item.getView(R.id.itemView);
        ImageView headImage = (ImageView) item.getView(R.id.headImage);
        ImageView dynamicImage = (ImageView) item.getView(R.id.dynamicImage);
        ImageView praiseIcon = (ImageView) item.getView(R.id.imagePraise);
        TextView nameText = (TextView) item.getView(R.id.userName);
        TextView contentText = (TextView) item.getView(R.id.content);
        TextView dynamicContentText = (TextView) item.getView(R.id.dynamicContent);
        TextView timeText = (TextView) item.getView(R.id.time);
        TextView couponMoneyText = (TextView) item.getView(R.id.coupon_money);
        View couponContainer = item.getView(R.id.couponContainer);
        
        // The position must be a valid index into activity.messageList.
        DynamicMessage message = activity.messageList.get(position);
        Object object = message.getData();
        // The cast assumes every message carries DynamicData; any other payload throws
        // ClassCastException here.
        DynamicData data = (DynamicData) object;
        Comments comment = data.getComment();
        UserDynamic userDynamic = data.getUserDynamic();
        User user = data.getUser();
        
        /**
         * user表示评论人
         * Comments表示评论内容
         * userDynamic表示被评论的动态
         */
        if (user != null) {
            // 评论人头像和昵称
            String headUrl = ImageUrlUtils.getSpecifiedSizeImageUrl(user.getHeadimg(), activity.headImageSize);
            ImageLoader.getInstance().displayImage(headUrl, headImage);
            nameText.setText(user.getNickname());
        }
        // For a praise the comment is null, so the content text is not set and the date comes from
        // the message's own time; both paths format the date as month and day only.
        if (comment != null) {
            contentText.setText(comment.getContent());
            timeText.setText(TimeDialogs.getFormatTime(comment.getCrtime(), "MM月dd日"));
        } else { // 点赞没有评论内容
            timeText.setText(TimeDialogs.getFormatTime(message.getTime(), "MM月dd日"));
        }
        // Read without a null check, so every message must carry its target dynamic.
        int publish = userDynamic.getPublish();
        // 消息：101 为评论，102 为点赞
        if (message.getMsgID() == 101) { // 评论
            praiseIcon.setVisibility(View.INVISIBLE);
            contentText.setVisibility(View.VISIBLE);
        } else if (message.getMsgID() == 102) { // 点赞
            praiseIcon.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.INVISIBLE);
        }
        // Publish values other than 3, 1 and 0 skip all three branches and leave the preview views
        // as last bound; INVISIBLE keeps each hidden view's space in the layout.
        if (publish == 3) { // 优惠券类型动态
            couponContainer.setVisibility(View.VISIBLE);
            dynamicImage.setVisibility(View.INVISIBLE);
            dynamicContentText.setVisibility(View.INVISIBLE);
            couponMoneyText.setText(userDynamic.getCoupon().getMeasure());
        } else if (publish == 1) { // 图文类型动态
            couponContainer.setVisibility(View.INVISIBLE);
            dynamicImage.setVisibility(View.VISIBLE);
            dynamicContentText.setVisibility(View.INVISIBLE);
            // Only the first image is previewed, at activity.dynamicImageSize; with no images the
            // ImageView keeps whatever it showed before.
            String[] imageUrls = userDynamic.getImgs();
            // 使用动态的第一张图片
            if (imageUrls != null && imageUrls.length > 0) {
                String url = ImageUrlUtils.getSpecifiedSizeImageUrl(imageUrls[0], activity.dynamicImageSize);
                ImageLoader.getInstance().displayImage(url, dynamicImage);
            }
        } else if (publish == 0) { // 文字类型动态
            couponContainer.setVisibility(View.INVISIBLE);
            dynamicImage.setVisibility(View.INVISIBLE);
            dynamicContentText.setVisibility(View.VISIBLE);
            dynamicContentText.setText(userDynamic.getContent());
        }
        // A new listener is set on each bind, so a recycled row opens the dynamic it now shows.
        itemView.setOnClickListener(new DynamicMessageItemClickListener(this, userDynamic));
    }

}
