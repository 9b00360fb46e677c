package com.privolin.pplive.ui.dynamic;

import android.view.View;

/**
 * Opens or closes the praise/comment popup of one row on the personal page.
 */
class ActionClickListener implements View.OnClickListener {

    final PersonalDynamicAdapter adapter;
    final ActivityPersonalDynamic.DynamicViewHolder item;

    ActionClickListener(PersonalDynamicAdapter adapter, ActivityPersonalDynamic.DynamicViewHolder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.anchorView = item.actionView;
        adapter.activity.animatePraiseComment(item.extraLayout.getVisibility() != View.VISIBLE, item.extraLayout);
    }
}
