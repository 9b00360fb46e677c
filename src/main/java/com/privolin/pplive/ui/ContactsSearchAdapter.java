/*
 * Lists contact search results for the search fragment. Rows come from the fragment's users list
 * and are bound by the fragment, and each row gets a click listener that opens account detail.
 * Refresh and load-more both rerun the fragment's search.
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
import com.privolin.pplive.util.LogUtils;

    class ContactsSearchAdapter extends PullToRefreshRecyclerView<User>{
        final FragmentContactsSearch search;

        ContactsSearchAdapter(FragmentContactsSearch search, Context context) {
            super(context);
            this.search = search;
        }

        @Override
        public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int i) {

            // The cast holds because the only view type is 0, so every holder comes from
            // onCreateBaseViewHolder.
            FragmentContactsSearch.UserViewHolder userViewHolder = (FragmentContactsSearch.UserViewHolder)holder;
            // Rows are read from search.users, not from this adapter's own data list, so both must
            // hold the same entries at the same positions.
            User user = search.users.get(i);
            search.bindUser(user, holder, i);
            // 点击进入账户详情
            userViewHolder.itemView.setOnClickListener(new ContactItemClickListener(this,user));
        }

        @Override
        public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {

            // Inflating with no parent means the item root's own layout params are not applied at
            // inflation time.
            View view = LayoutInflater.from(search.hostActivity).inflate(R.layout.fragment_contact_search_item, null, false);
            return search.new UserViewHolder(view);
        }

        @Override
        public int getBaseItemViewType(int i) {
            return 0;
        }

        @Override
        public void onLoadMore() {

            // Load-more reruns search without changing page; refresh below resets page to 1 first.
            search.search();

            String simpleName = search.simpleClassName;
            LogUtils.i(simpleName, " onLoadMore() ... ");
        }

        @Override
        public void onRefreshing() {

            search.page = 1;
            String simpleName = search.simpleClassName;
            LogUtils.i(simpleName, " onRefreshing() ... ");
            search.search();
        }
    }
