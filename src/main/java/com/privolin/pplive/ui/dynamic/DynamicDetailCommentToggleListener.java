/*
 * Toggles the comment input on the detail screen. It first hides the soft keyboard, then copies
 * the current comment target into the pending target, and then hides the comment view if it is
 * visible or shows it otherwise.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class DynamicDetailCommentToggleListener implements View.OnClickListener {
    
    final ActivityDynamicDetail detail;
    
    DynamicDetailCommentToggleListener(ActivityDynamicDetail detail) {
        this.detail = detail;
    }
    
    @Override
    public void onClick(View v) {
        detail.inputMethodManager.hideSoftInputFromWindow(detail.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        detail.pendingCommentTarget = detail.commentTarget;
        // INVISIBLE and GONE both count as not visible, so either one leads to showing.
        if (detail.commentView.getVisibility() == View.VISIBLE) {
            ActivityDynamicDetail.toggleCommentView(detail, false, detail.commentView);
        } else {
            ActivityDynamicDetail.toggleCommentView(detail, true, detail.commentView);
        }
    }

}
