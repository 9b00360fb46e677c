/*
 * Praise button on the detail screen. A logged-out user gets the login dialog and nothing is sent;
 * otherwise the praised flag captured when the listener was built chooses between removing the
 * praise (code 106) and praising (code 101) for the open dynamic.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.ui.ActivityMain;

class DynamicDetailPraiseClickListener implements View.OnClickListener {
    
    final ActivityDynamicDetail detail;
    final boolean praised;
    
    DynamicDetailPraiseClickListener(ActivityDynamicDetail detail, boolean praised) {
        this.detail = detail;
        this.praised = praised;
    }
    
    @Override
    public void onClick(View v) {
        if (!ActivityMain.isUserLogin()) {
            ActivityMain.showLoginDialog(detail, "");
            return ;
        }
        if (praised) {
            // 取消赞
            ApiManager.getHttpUtils().removePraise(detail.userDynamic.getDmId(), 106, detail);
        } else {
            // 点赞
            ApiManager.getHttpUtils().praiseDynamic(detail.userDynamic.getDmId(), 101, detail);
        }
    }

}
