/*
 * Click handler for the popup's comment entry. It records the row position and the dynamic on
 * ActivityMyDynamic and sets isReply false, the opposite of CommentItemClickListener, which marks
 * a reply to one comment.
 */
package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.model.UserDynamic;

/**
 * The comment entry of the praise popup: opens the input bar to comment on the dynamic.
 */
class ReplyClickListener implements View.OnClickListener {

    final ActivityMyDynamic activity;
    final int position;
    final UserDynamic dynamic;

    ReplyClickListener(ActivityMyDynamic activity, int position, UserDynamic dynamic) {
        this.activity = activity;
        this.position = position;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first so that it is gone before the input bar and keyboard
        // appear.
        activity.praisePopup.dismiss();
        activity.position = position;
        activity.isReply = false;
        activity.currentDynamic = dynamic;
        activity.editButtonView.setVisibility(View.VISIBLE);
        activity.commentEditText.requestFocus();
        activity.showInput(activity.commentEditText);
    }
}
