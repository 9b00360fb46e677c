/*
 * Click handler for a dynamic's "more comments" link that starts ActivityCommentList for the
 * dynamic captured at construction.
 */
package com.privolin.pplive.ui;

import android.content.Intent;
import android.view.View;

import com.privolin.pplive.model.UserDynamic;
import com.privolin.pplive.ui.customeview.ActivityCommentList;

/**
 * Opens the full comment list of one dynamic ("more comments").
 */
class CommentClickListener implements View.OnClickListener {

    final ActivityMyDynamic activity;
    final UserDynamic dynamic;

    CommentClickListener(ActivityMyDynamic activity, UserDynamic dynamic) {
        this.activity = activity;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActivityCommentList.class);
        // Only the dynamic's id is sent, under the "dynamic_id" key, not the dynamic object
        // itself.
        intent.putExtra("dynamic_id", dynamic.getDmId());
        activity.startActivity(intent);
    }
}
