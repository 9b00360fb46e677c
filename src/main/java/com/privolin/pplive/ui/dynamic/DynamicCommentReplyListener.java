/*
 * Send-button handler for replying to a comment on the detail screen. It reads the text from the
 * comment input and, when the text is empty, only shows a toast; otherwise it sends a reply tied
 * to the replying user, the open dynamic and the target comment.
 */
package com.privolin.pplive.ui.dynamic;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.Comments;
import com.privolin.pplive.model.Puser;
import com.privolin.pplive.ui.customeview.EditButtonView;
import com.privolin.pplive.util.StringUtils;
import com.privolin.pplive.util.ToastManager;

class DynamicCommentReplyListener implements EditButtonView.ButtonClickListener {
    
    final ActivityDynamicDetail detail;
    final Puser puser;
    final Comments comments;
    
    DynamicCommentReplyListener(ActivityDynamicDetail detail, Puser puser, Comments comments) {
        this.detail = detail;
        this.puser = puser;
        this.comments = comments;
    }
    
    @Override
    public void onButttonClick() {
        String content = detail.commentInput.getContent();
        if (StringUtils.isEmpty(content)) {
            ToastManager.getInstance().makeToast(detail.context, detail.getString(R.string.please_input_content));
        } else {
            // The loading dialog is shown only on the send path, so an empty input never blocks
            // the screen.
            detail.showLoadingDialog();
            ApiManager.getHttpUtils().reply(puser.getDmId(), content, detail.userDynamic.getDmId(), comments.getDmId(), 105, detail);
        }
    }
    
}
