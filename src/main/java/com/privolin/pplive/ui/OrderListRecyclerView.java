/*
 * A pull-to-refresh list for the seller's in-progress orders that hands its work to the owning
 * fragment. It inflates and binds a single row type through the fragment's DealedOrderHolder. On
 * refresh it either fetches orders or asks the fragment to refresh the orders it already holds.
 * The fragment's loading flag and order list are shared state, read and written here.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

class OrderListRecyclerView extends PullToRefreshRecyclerView {
    final FragmentSellerOrderBeingDealed dealed;

    OrderListRecyclerView(FragmentSellerOrderBeingDealed dealed, Context context) {
        super(context);
        this.dealed = dealed;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders of the fragment's order type are bound; any other holder is left untouched.
        if (holder instanceof FragmentSellerOrderBeingDealed.DealedOrderHolder) {
            dealed.bindOrderView((FragmentSellerOrderBeingDealed.DealedOrderHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_order_being_dealed, parent, false);
        // DealedOrderHolder is an inner class, so it is created through the fragment instance.
        return dealed.new DealedOrderHolder(view);
    }

    @Override
    public int getBaseItemViewType(int position) {
        // Every position uses the same view type, matching the single layout inflated above.
        return 1;
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefreshing() {
        // While loading is set, a pull does nothing, so repeated pulls cannot start duplicate
        // requests until the flag is cleared.
        if (!dealed.loading) {
            if (dealed.orders == null || dealed.orders.size() <= 0) {
                dealed.loading = true;
                // The flag is set just before the call; the fragment itself is passed as the
                // callback for the result.
                ApiManager.getHttpUtils().getPersonOrderList(getClass().getSimpleName(), 1, 5, dealed.orderType, dealed);
            } else {
                // With orders already present, this goes to the fragment's refreshList instead of
                // issuing a request here.
                dealed.refreshList();
            }
        }
    }
}
