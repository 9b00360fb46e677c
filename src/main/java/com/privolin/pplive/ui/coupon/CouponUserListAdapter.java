/*
 * Adapts the ticket detail fragment's user list to a pull-to-refresh view. Row binding is left to
 * the fragment's bindUserItem, and paging to its pageIndex and loadDrawList.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.model.CouponUser;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

// pullToRefreshRecycleView adapter for user list
class CouponUserListAdapter extends PullToRefreshRecyclerView<CouponUser> {
    final FragmentGetTickertDetail detail;

    CouponUserListAdapter(FragmentGetTickertDetail detail, Context context) {
        super(context);
        this.detail = detail;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int itemPosition) {
        FragmentGetTickertDetail.CouponDetailViewHolder vh = (FragmentGetTickertDetail.CouponDetailViewHolder) holder;
        detail.bindUserItem(itemPosition, vh);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        View view_header;
        // The view type equals the position, so only position 0 inflates the header layout and
        // every later position uses the item layout. The type is also handed to the holder.
        if(viewType == 0) {  //header
            view_header = LayoutInflater.from(detail.hostActivity).inflate(R.layout.fragment_get_coupon_header, null);
        } else {                                     //items
            view_header = LayoutInflater.from(detail.hostActivity).inflate(R.layout.fragment_get_coupon_item, null);
        }
        FragmentGetTickertDetail.CouponDetailViewHolder vh = detail.new CouponDetailViewHolder(view_header, viewType);
        return vh;
    }

    @Override
    public int getBaseItemViewType(int position) {
        return position;
    }

    @Override
    public void onLoadMore() {
        // Load-more raises pageIndex first and then loads it with 3; refresh resets it to 1 and
        // loads with 2.
        ++detail.pageIndex;
        detail.loadDrawList(detail.pageIndex, 3);
    }

    @Override
    public void onRefreshing() {
        detail.pageIndex = 1;
        detail.loadDrawList(detail.pageIndex, 2);
    }
}
