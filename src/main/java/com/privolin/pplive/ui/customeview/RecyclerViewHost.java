package com.privolin.pplive.ui.customeview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Hooks a refreshing list host supplies to its adapters: the item rows, the refresh and load-more
 * callbacks, and which view types stay pinned at the top.
 */
public interface RecyclerViewHost {

    int getBaseItemViewType(int position);

    void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int viewType);

    void onRefreshing();

    void onLoadMore();

    boolean isPinnedViewType(int viewType);
}
