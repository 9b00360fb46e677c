package com.privolin.pplive.ui.dynamic;

import android.view.View;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.model.UserDynamic;

/**
 * Praise toggle for one row on the personal page; praised is fixed when the listener is built.
 */
class PraiseClickListener implements View.OnClickListener {

    final PersonalDynamicAdapter adapter;
    final ActivityPersonalDynamic.DynamicViewHolder item;
    final int position;
    final boolean praised;
    final UserDynamic userDynamic;

    PraiseClickListener(PersonalDynamicAdapter adapter, ActivityPersonalDynamic.DynamicViewHolder item, int position,
            boolean praised, UserDynamic userDynamic) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.praised = praised;
        this.userDynamic = userDynamic;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedPosition = position;
        // Tag 105 goes with removePraise and 103 with praiseDynamic.
        if (praised) {
            ApiManager.getHttpUtils().removePraise(userDynamic.getDmId(), 105, adapter.activity);
        } else {
            ApiManager.getHttpUtils().praiseDynamic(userDynamic.getDmId(), 103, adapter.activity);
        }
    }
}
