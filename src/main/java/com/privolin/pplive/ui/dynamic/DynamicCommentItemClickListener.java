package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.model.Comments;
import com.privolin.pplive.wigdet.ListDialog;

/**
 * A tap on one comment of the detail screen: the own comment offers deletion, any other opens the
 * input to reply to it.
 */
class DynamicCommentItemClickListener implements View.OnClickListener {

    final ActivityDynamicDetail detail;
    final Comments comments;
    final boolean own;

    DynamicCommentItemClickListener(ActivityDynamicDetail detail, Comments comments, boolean own) {
        this.detail = detail;
        this.comments = comments;
        this.own = own;
    }

    @Override
    public void onClick(View v) {
        if (own) {
            detail.deleteDialog = new ListDialog(detail, new String[]{"删除"}, new DynamicCommentDeleteListener(detail, comments));
            detail.deleteDialog.show();
        } else {
            detail.commentTarget = comments;
            detail.pendingCommentTarget = comments;
            ActivityDynamicDetail.toggleCommentView(detail, true, detail.commentView);
        }
    }
}
