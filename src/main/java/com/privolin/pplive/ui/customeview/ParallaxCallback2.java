/*
 * Forwards row creation and binding to the host PullToRefreshRecyclerView2's base view-holder
 * hooks and reports the host's data list size as the row count. ParallaxAdapter then adds its
 * header row on top of that count.
 */
package com.privolin.pplive.ui.customeview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Lets a ParallaxAdapter build its rows with the host list's hooks.
 */
class ParallaxCallback2 implements ParallaxAdapter.AdapterCallbacks {

    final PullToRefreshRecyclerView2<?> host;

    ParallaxCallback2(PullToRefreshRecyclerView2<?> host) {
        this.host = host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return host.onCreateBaseViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        host.onBindBaseViewHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return host.datas.size();
    }
}
