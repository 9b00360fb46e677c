/*
 * Binds the comments held by an ActivityCommentList into a pull-to-refresh recycler list. Each row
 * is looked up by position in the activity's comments list. It shows the formatted creation time
 * and the content, plus the author's avatar and nickname when the comment has a user. Rows are
 * inflated from the comment item layout and wrapped in the activity's inner CommentViewHolder.
 * Paging runs through the activity's page field and loadComments: refresh restarts at page 1, and
 * load-more moves on by one page.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Comments;
import com.privolin.pplive.model.Puser;
import com.privolin.pplive.util.TimeDialogs;

class CommentAdapter extends PullToRefreshRecyclerView<Comments>{

    final ActivityCommentList activity;

    CommentAdapter(ActivityCommentList activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActivityCommentList.CommentViewHolder holder = (ActivityCommentList.CommentViewHolder)viewHolder;
        Comments comments = activity.comments.get(position);
        if(comments != null){
            holder.timeText.setText(TimeDialogs.format(comments.getCrtime()));
            holder.descText.setText(comments.getContent());
            Puser user = comments.getPuser();
            if(user != null){
                ImageLoader.getInstance().displayImage(user.getHeadimg(), holder.headImage, activity.imageOptions);
                holder.nameText.setText(user.getNickname());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity.context).inflate(R.layout.comment_list_item_layout, null);
        return activity.new CommentViewHolder(view);
    }

    @Override
    public int getBaseItemViewType(int position) {
        // The position itself is used as the view type, so every row reports a distinct type.
        return position;
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: from page 1 this requests page 2, and the activity's field keeps the new
        // value.
        activity.loadComments(++activity.page, 300);
    }

    @Override
    public void onRefreshing() {
        activity.page = 1;
        activity.loadComments(activity.page, 200);
    }
}
