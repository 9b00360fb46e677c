/*
 * Feeds the client-manage fragment's customer list. Binding and holder creation are delegated to
 * the fragment, and paging state lives in the fragment's page counter.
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

class ClientListAdapter extends PullToRefreshRecyclerView<User>{
    final FragmentClientManage manage;

    ClientListAdapter(FragmentClientManage manage, Context context) {
        super(context);
        this.manage = manage;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int i) {

        // The fragment's customers list is re-pointed at this adapter's data on every bind, so
        // index i always refers to the adapter's current rows.
        manage.customers = manage.customerList.getDatas();
        User customer = manage.customers.get(i);
        LogUtils.i(manage.simpleClassName, "clientList:" + manage.customers);
        // The trailing 0 is passed unchanged to the fragment's bind method.
        manage.bindCustomer(customer,holder,i,0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_client_list, viewGroup, false);
        return manage.new UserViewHolder(view);
    }

    @Override
    public int getBaseItemViewType(int i) {
        // There is only one row type, so every holder can be reused for any row.
        return 0;
    }

    @Override
    public void onLoadMore() {

        // Advances the page, then fetches; for example, from page 3 a load-more requests page 4.
        manage.page++;
        manage.loadCustomers(manage.page);
    }

    @Override
    public void onRefreshing() {

        // Refresh restarts paging at page 1 before loading.
        manage.page = 1;
        manage.loadCustomers(manage.page);
    }

}
