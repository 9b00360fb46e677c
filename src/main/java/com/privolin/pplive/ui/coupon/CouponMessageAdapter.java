/*
 * Binds coupon message rows for a pull-to-refresh list. It keeps no data or paging state of its
 * own and reads both from the owning ActivityCouponMessage. Each row is created as the activity's
 * inner MessageViewHolder and filled from activity.coupons at that row's position. Pull-to-refresh
 * resets the activity's pageIndex to 1, and load-more advances it. Both then call
 * activity.loadCoupons with that page and a mode argument: 2 for refresh, 3 for load more.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.util.TimeDialogs;

class CouponMessageAdapter extends PullToRefreshRecyclerView<Coupon> {
    final ActivityCouponMessage activity;
    CouponMessageAdapter(ActivityCouponMessage activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder vh, int position) {
        ActivityCouponMessage.MessageViewHolder messageViewHolder = (ActivityCouponMessage.MessageViewHolder) vh;
        // A null or empty list leaves the holder as inflated. Otherwise position is used directly
        // as the index, so the list must hold at least position + 1 coupons.
        if (this.activity.coupons != null && this.activity.coupons.size() > 0) {
            Coupon coupon = this.activity.coupons.get(position);
            messageViewHolder.nameText.setText(coupon.getName());
            messageViewHolder.timeText.setText(TimeDialogs.getFormatTime(coupon.getCrtime(), "MM月dd日 HH:mm"));
            messageViewHolder.descText.setText(coupon.getExplainTxt());
            ImageLoader.getInstance().displayImage(coupon.getUser().getHeadimg(), messageViewHolder.headImageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(this.activity.context).inflate(R.layout.coupon_message_item_layout, null);
        // Uses the qualified inner-class form activity.new, so each holder belongs to this
        // adapter's activity instance.
        return this.activity.new MessageViewHolder(itemView);
    }

    @Override
    public int getBaseItemViewType(int i) {
        // Every row uses view type 0.
        return 0;
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before loading, so the next page is requested. For example,
        // pageIndex 1 becomes 2 and page 2 is loaded.
        this.activity.pageIndex++;
        this.activity.loadCoupons(this.activity.pageIndex, 3);
    }

    @Override
    public void onRefreshing() {
        // Refresh always starts again from page 1.
        this.activity.pageIndex = 1;
        this.activity.loadCoupons(this.activity.pageIndex, 2);
    }
}
