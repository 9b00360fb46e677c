/*
 * Click handler for the praise icon. It hands the row's view holder to the fragment, which opens
 * the praise popup for that row.
 */
package com.privolin.pplive.ui;

import android.view.View;

class FriendsDynamicItemClickListener implements View.OnClickListener{

    final FriendsDynamicAdapter adapter;

    final FragmentFriendsDynamic.DynamicViewHolder holder;

    FriendsDynamicItemClickListener(FriendsDynamicAdapter fd , FragmentFriendsDynamic.DynamicViewHolder vh) {

        this.adapter = fd;
        this.holder = vh;

    }

    @Override
    public void onClick(View v) {
        adapter.fragment.showPraisePopup(holder);
    }

}
