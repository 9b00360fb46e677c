/*
 * Binds the coupon-type activity's coupons into a pull-to-refresh list with one row layout. Each
 * row shows a template's name, rule text and type icon, and gets a click listener that opens the
 * matching creation screen. Nothing is fetched from here: load-more is empty and refresh ends at
 * once.
 */
package com.privolin.pplive.ui.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privolin.pplive.R;
import com.privolin.pplive.model.Coupon;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;

class CouponTypeListAdapter extends PullToRefreshRecyclerView<Coupon> {
    final ActivityCreateCouponType type;

    CouponTypeListAdapter(ActivityCreateCouponType type, Context context) {
        super(context);
        this.type = type;
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityCreateCouponType.CouponTypeViewHolder ctvh = (ActivityCreateCouponType.CouponTypeViewHolder) holder;
        Coupon c = type.coupons.get(position);
        ctvh.nameText.setText(c.getName());
        ctvh.ruleText.setText(c.getRulesString());
        CouponViewHelper.getInstance().setCouponIcon(c.getType(), ctvh.typeView);
        ctvh.couponItemView.setOnClickListener(new CouponTypeClickListener(this, c));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        View view_header = LayoutInflater.from(type.context).inflate(R.layout.activity_coupon_style_list_item, parent, false);
        // CouponTypeViewHolder is an inner class of ActivityCreateCouponType, so it must be
        // created through the activity instance with type.new.
        ActivityCreateCouponType.CouponTypeViewHolder vh = type.new CouponTypeViewHolder(view_header);
        return vh;
    }

    @Override
    public int getBaseItemViewType(int position) {
        return 0;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefreshing() {
        // Both the spinner and the footer are turned off immediately because this adapter fetches
        // no data on refresh.
        type.couponList.setRefreshing(false);
        type.couponList.setFooterViewVisiable(false);
    }
}
