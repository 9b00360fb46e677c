/*
 * Pull-to-refresh list for the team fragment. Rows are inflated into the fragment's TeamViewHolder
 * and bound by its bindItem. Refresh and load-more drive paging through the fragment's pageNum and
 * loadPage.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.model.User;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

/**
 * 团队列表的下拉刷新列表
 */
class TeamListAdapter extends PullToRefreshRecyclerView<User> {

    /**
     * 主体对象{@code FragmentTeamList}
     */
    final FragmentTeamList fragment;

    /**
     * 构造函数
     */
    TeamListAdapter(FragmentTeamList fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_contacts_item,
                viewGroup, false);
        // TeamViewHolder is an inner class of the fragment, hence the fragment.new form.
        return fragment.new TeamViewHolder(view);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (null != fragment.listView) {
            // On each bind, the fragment's userList is replaced with the list's current data
            // before the row is read by position.
            fragment.userList = fragment.listView.getDatas();
            User data = fragment.userList.get(position);
            fragment.bindItem(data, viewHolder, position, 0);
        }
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Returning the position makes every row its own view type, so holders are not reused
        // between positions.
        return position;
    }

    /**
     * 上拉加载数据
     */
    @Override
    public void onLoadMore() {
        // pageNum is incremented before the request; for example, after page 3 the next load asks
        // for page 4.
        fragment.pageNum++;
        fragment.loadPage(fragment.pageNum);
    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefreshing() {
        // Refreshing restarts paging at page 1.
        fragment.pageNum = 1;
        fragment.loadPage(fragment.pageNum);
    }
}
