package com.privolin.pplive.ui;

import android.view.View;

import com.privolin.pplive.model.UserDynamic;

/**
 * The praise icon of a row: remembers the row and opens the praise/comment popup for it.
 */
class DynamicItemClickListener implements View.OnClickListener {

    final UserDynamicAdapter adapter;
    final int position;
    final UserDynamic dynamic;
    final ActivityMyDynamic.DynamicViewHolder holder;

    DynamicItemClickListener(UserDynamicAdapter adapter, int position, UserDynamic dynamic,
                             ActivityMyDynamic.DynamicViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.dynamic = dynamic;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.position = position;
        adapter.owner.showPraisePopup(holder, dynamic, position);
    }
}
