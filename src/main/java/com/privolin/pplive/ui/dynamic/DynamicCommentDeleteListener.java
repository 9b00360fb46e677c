/*
 * Action-sheet handler for deleting a comment on the detail screen. Whichever position is chosen,
 * it logs the position, closes the delete sheet, shows the loading dialog and asks the server to
 * remove the comment by its id, passing code 104 and detail along.
 */
package com.privolin.pplive.ui.dynamic;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.Comments;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.wigdet.ListDialog;

class DynamicCommentDeleteListener implements ListDialog.ActionSheetListener {
    
    final ActivityDynamicDetail detail;
    final Comments comments;
    
    DynamicCommentDeleteListener(ActivityDynamicDetail detail, Comments comments) {
        this.detail = detail;
        this.comments = comments;
    }

    @Override
    public void onPositionClick(int position) {
        LogUtils.e(detail.logTag, "delete positon = " + position);
        detail.deleteDialog.dismiss();
        detail.showLoadingDialog();
        ApiManager.getHttpUtils().removeComment(comments.getDmId(), 104, detail);
    }
    
}
