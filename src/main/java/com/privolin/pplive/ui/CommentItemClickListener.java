/*
 * Item click handler for the comment list inside one dynamic row. It puts ActivityMyDynamic into
 * reply mode, stores the tapped comment and its dynamic, then shows the comment input bar.
 */
package com.privolin.pplive.ui;

import android.view.View;
import android.widget.AdapterView;

import com.privolin.pplive.model.Comments;
import com.privolin.pplive.model.UserDynamic;

import java.util.List;

/**
 * A tap on a comment opens the input bar to reply to that comment.
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityMyDynamic activity;
    final List<Comments> comments;
    final UserDynamic dynamic;

    CommentItemClickListener(ActivityMyDynamic activity, List<Comments> comments, UserDynamic dynamic) {
        this.activity = activity;
        this.comments = comments;
        this.dynamic = dynamic;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isReply true together with replyComment marks a reply to one comment; ReplyClickListener
        // sets isReply false to comment on the dynamic itself.
        activity.isReply = true;
        // The click position indexes the captured comments list, so that list must be in the order
        // the comment adapter shows.
        activity.replyComment = comments.get(position);
        activity.currentDynamic = dynamic;
        activity.editButtonView.setVisibility(View.VISIBLE);
        activity.commentEditText.requestFocus();
        activity.showInput(activity.commentEditText);
    }
}
