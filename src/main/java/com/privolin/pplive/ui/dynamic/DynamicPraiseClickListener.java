/*
 * Praise toggle for a row in the dynamics list. Before sending anything, it stores the row's
 * praise-count and praise-label views and the row's position on the adapter's activity. It then
 * removes the praise (code 104) or praises (code 103), depending on the praised flag captured at
 * bind time.
 */
package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.UserDynamic;

class DynamicPraiseClickListener implements View.OnClickListener {
    
    final DynamicAdapter adapter;
    final ActivityDynamic.DynamicViewHolder item;
    final int position;
    final UserDynamic userDynamic;
    final boolean praised;
    
    DynamicPraiseClickListener(DynamicAdapter adapter, ActivityDynamic.DynamicViewHolder item, int position,
            boolean praised, UserDynamic userDynamic) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.praised = praised;
        this.userDynamic = userDynamic;
    }
    
    @Override
    public void onClick(View v) {
        // Each click overwrites these fields, so only the row clicked last is remembered on the
        // activity.
        adapter.activity.headerText = item.praiseNumText;
        adapter.activity.titleText = item.praiseText;
        adapter.activity.selectedPosition = position;
        if (praised) {
            ApiManager.getHttpUtils().removePraise(userDynamic.getDmId(), 104, adapter.activity);
        } else {
            ApiManager.getHttpUtils().praiseDynamic(userDynamic.getDmId(), 103, adapter.activity);
        }
    }
    
}
