/*
 * Binds each string of the list data to the nickname view of a row inflated from the fragment's
 * item layout.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

/**
 * The sign-up list of the activity detail. Its rows are the fragment's fixed texts, so refresh and
 * load-more only end the indicator.
 */
class ActivityDetailRecyclerAdapter extends PullToRefreshRecyclerView<String> {

    final FragmentActivityDetail fragment;

    ActivityDetailRecyclerAdapter(FragmentActivityDetail fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_activity_detail_item,
                viewGroup, false);
        // ActivityDetailViewHolder is an inner class of the fragment, so it is created through
        // this adapter's fragment instance.
        return fragment.new ActivityDetailViewHolder(view);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FragmentActivityDetail.ActivityDetailViewHolder) viewHolder).nicknameView.setText(getDatas().get(position));
    }

    @Override
    public int getBaseItemViewType(int position) {
        // All rows share one layout, so every position reports type 0.
        return 0;
    }

    @Override
    public void onLoadMore() {
        // There is never a next page, so the first load-more trigger also switches load-more off,
        // besides stopping the indicator.
        setCanLoadMore(false);
        setRefreshing(false);
    }

    @Override
    public void onRefreshing() {
        setRefreshing(false);
    }
}
